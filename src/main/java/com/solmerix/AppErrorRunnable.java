/*
 * Carries one error report and, when run on the main thread, starts the loader that sends it
 * through AppErrorLoaderCallbacks. While the account has no UUID, the report is dropped.
 */
package com.solmerix;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

class AppErrorRunnable implements Runnable{
    final String errorMessage;
    final String tag;
    final String extra;
    final MainActivity activity;

    AppErrorRunnable(MainActivity activity, String tag, String errorMessage, String extra) {
        this.activity = activity;
        this.tag = tag;
        this.errorMessage = errorMessage;
        this.extra = extra;
    }

    @Override
    public void run() {
        String uuid = activity.model.account.getUuid();
        if ((uuid == null) || uuid.isEmpty()) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        args.putString("tag", tag);
        args.putString("error_message", errorMessage);
        args.putString("extra", extra);

        // Each report takes a new id from the shared static counter, so initLoader creates a fresh
        // loader instead of returning one already registered under that id.
        LoaderManager.getInstance(activity).initLoader(MainActivity.requestId++, args, new AppErrorLoaderCallbacks(this));
    }
}
