/*
 * Builds the POST request that reports one app error. AppErrorRunnable supplies uuid, tag,
 * error_message and extra in a Bundle, and onCreateLoader adds device and app version fields
 * before handing all of them to a WebApiTaskLoader. The response is never read, since both finish
 * callbacks are empty.
 */
package com.solmerix;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.HashMap;

class AppErrorLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {
    final AppErrorRunnable errorRunnable;

    AppErrorLoaderCallbacks(AppErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // A Bundle key that is missing becomes an empty string, so every parameter is always sent.
        // The OS version is sent as SDK_INT followed by RELEASE in parentheses, for example "28
        // (9)".
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", args.getString("uuid", ""));
        params.put("device_type", "android");
        params.put("device_model_name", android.os.Build.MODEL);
        params.put("device_os_version", String.valueOf(android.os.Build.VERSION.SDK_INT) + " (" +  android.os.Build.VERSION.RELEASE + ")");
        params.put("app_version", BuildConfig.VERSION_NAME);
        params.put("app_build_no", String.valueOf(BuildConfig.VERSION_CODE));
        params.put("tag", args.getString("tag", ""));
        params.put("error_message", args.getString("error_message", ""));
        params.put("extra", args.getString("extra", ""));

        return new WebApiTaskLoader(
                errorRunnable.activity,
                "https://api.wifi-app.example/register_app_error",
                "POST",
                params
        );
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }
}
