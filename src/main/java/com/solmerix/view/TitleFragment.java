/*
 * Runs the startup screen: it loads the stored account, checks connectivity, then chains two web
 * API loaders (an app version check and a tab list fetch) whose results pick the next menu. One
 * LoaderCallbacks object creates both loaders by id and routes their data to the matching receive
 * method. The version result either switches to the Version menu or starts the tab loader. The tab
 * result fills the home tabs from the response or from saved preferences, then, once the title has
 * shown for titleViewSpan since onStart, opens the Account menu or home. Failures go through
 * showMessage with the exit flag set.
 */
package com.solmerix.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmerix.BuildConfig;
import com.solmerix.MainActivity;
import com.solmerix.MenuType;
import com.solmerix.OkinawaCommon;
import com.solmerix.R;
import com.solmerix.WebApiTaskLoader;
import com.solmerix.viewmodel.MainViewModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleFragment extends Fragment {
    private MainViewModel model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.model = ViewModelProviders.of(this.getActivity()).get(MainViewModel.class);
        // The account must be loaded here, before any loader result arrives, because the delayed
        // jump at the end reads account.isValid().
        this.model.account.loadAccount(this.getActivity().getSharedPreferences("com.solmerix.account", Context.MODE_PRIVATE));

        ConnectivityManager connectivityManager = (ConnectivityManager)this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both checks are needed
        // before starting a request.
        if ((networkInfo != null) && networkInfo.isConnected()) {
            // The tab request is started only from the version check's result, so the two
            // requests always run in that order.
            LoaderManager.getInstance(this).initLoader(OkinawaCommon.loaderCheckAppVersion, new Bundle(), this.callback);
        } else {
            // Without a network no loader starts at all, and the message screen is shown with exit
            // set.
            this.showMessage(R.string.app_name, R.string.message_no_network, true);
        }
        View view = inflater.inflate(R.layout.fragment_title, container, false);
        return view;
    }

    /**
     * Shared by both loaders; as a field initializer it is set when the fragment is constructed,
     * before onCreateView passes it to initLoader.
     */
    private LoaderCallbacks<String> callback = new LoaderCallbacks<String>() {
        @NonNull
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Chooses the request by the id given to initLoader, so the same callbacks serve both
            // managers.
            switch (id) {
                case OkinawaCommon.loaderCheckAppVersion:
                    return createCheckAppVersion();
                case OkinawaCommon.loaderTabInfos:
                    return createTabInfos();
                default:
                    return null;
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<String> loader) {
        }

        @Override
        public void onLoadFinished(@NonNull Loader<String> loader, String data) {
            // the version check runs on this fragment's manager (onCreateView), the tabs on the
            // activity's
            if (loader.getId() == OkinawaCommon.loaderCheckAppVersion) {
                // Destroying the finished loader lets a later initLoader with the same id start a
                // new request instead of handing back the old result.
                LoaderManager.getInstance(TitleFragment.this).destroyLoader(OkinawaCommon.loaderCheckAppVersion);
            } else {
                LoaderManager.getInstance(TitleFragment.this.getActivity()).destroyLoader(loader.getId());
            }
            // Null data is dropped with no message, so the title screen simply stays up.
            if (data == null)
                return;
            try {
                switch (loader.getId()) {
                    case OkinawaCommon.loaderCheckAppVersion:
                        receiveCheckAppVersion((WebApiTaskLoader) loader, data);
                        break;
                    case OkinawaCommon.loaderTabInfos:
                        receiveTabInfos((WebApiTaskLoader) loader, data);
                        break;
                    default:
                        break;
                }
            } catch (JSONException ex) {
                // A missing key or malformed body in either response ends here: it is logged, and
                // an alert is shown with exit set.
                Log.e(TitleFragment.this.getResources().getString(R.string.log_title_webapi), TitleFragment.this.getResources().getString(R.string.log_message_json), ex);
                TitleFragment.this.showMessage(R.string.app_name, R.string.message_alert, true);
            }
        }

        private WebApiTaskLoader createCheckAppVersion() {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("device_type", "android");
            parameters.put("local_app_version", BuildConfig.VERSION_NAME);
            return new WebApiTaskLoader(TitleFragment.this.getActivity(), "https://api.service.example/check_app_version", "GET", parameters);
        }

        private WebApiTaskLoader createTabInfos() {
            return new WebApiTaskLoader(TitleFragment.this.getActivity(), "https://api.service.example/tab_infos", "GET", null);
        }

        private void receiveCheckAppVersion(WebApiTaskLoader loader, String data) throws JSONException {
            ConnectivityManager connectivityManager = (ConnectivityManager)TitleFragment.this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // The network is checked again at delivery. If it has dropped, an errored request
            // shows the no-network message, while a successful one stops silently without fetching
            // tabs.
            if ((networkInfo == null) || !networkInfo.isConnected()) {
                if (loader.hasError()) {
                    TitleFragment.this.showMessage(R.string.app_name, R.string.message_no_network, true);
                }
                return;
            }
            // With the network up, a failed version request skips the result check and still
            // fetches tabs, so an unreachable version API does not block startup.
            if (!loader.hasError()) {
                JSONObject jsonObject = new JSONObject(data);
                String result = jsonObject.getString("result");
                // Only a result of "0" lets startup go on; any other value opens the Version menu,
                // and tabs are never fetched.
                if (!result.equals("0")) {
                    TitleFragment.this.model.setActiveMenu(MenuType.Version);
                    return;
                }
            }
            // Registered on the activity's manager, which is why onLoadFinished destroys the tab
            // loader there.
            LoaderManager.getInstance(TitleFragment.this.getActivity()).initLoader(OkinawaCommon.loaderTabInfos, new Bundle(), TitleFragment.this.callback);
        }

        private void receiveTabInfos(WebApiTaskLoader loader, String data) throws JSONException {
            if (loader.hasError()) {
                // On a request error, the tabs saved by the last successful fetch are restored
                // instead.
                TitleFragment.this.model.home.loadTabInfos(TitleFragment.this.getActivity().getSharedPreferences("com.solmerix.account", Context.MODE_PRIVATE));
            } else {
                // Cleared first so the fresh list replaces the old tabs rather than appending to
                // them; the new list is then saved for the error path above.
                TitleFragment.this.model.home.clearTab();
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject tabObject = jsonArray.getJSONObject(i);
                    String title = tabObject.getString("title");
                    String url = tabObject.getString("url");
                    TitleFragment.this.model.home.addTab(title, url);
                }
                TitleFragment.this.model.home.saveTabInfos(TitleFragment.this.getActivity().getSharedPreferences("com.solmerix.account", Context.MODE_PRIVATE));
            }
            // Zero tabs, whether from an empty data array or from nothing saved, stops startup
            // here with an alert.
            if (TitleFragment.this.model.home.countTab() == 0) {
                TitleFragment.this.showMessage(R.string.app_name, R.string.message_alert, true);
                return;
            }
            // Keep the title screen visible for at least titleViewSpan
            long interval = (TitleFragment.this.startUp == 0) ? OkinawaCommon.titleViewSpan : (System.currentTimeMillis() - TitleFragment.this.startUp);
            // startUp of 0 means onStart has not run, so interval equals titleViewSpan and there
            // is no wait; e.g. with a span of 2000 ms and 500 ms elapsed, the wait is 1500 ms.
            // The main thread goes on meanwhile: the next screen is posted, not slept for.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the activity was closed during the wait
                    if (!TitleFragment.this.isAdded()) {
                        return;
                    }
                    // An invalid stored account sends the user to the Account menu instead of
                    // home.
                    if (!TitleFragment.this.model.account.isValid()) {
                        TitleFragment.this.model.setActiveMenu(MenuType.Account);
                        return;
                    }
                    MainActivity activity = (MainActivity) TitleFragment.this.getActivity();
                    activity.jumpHome();
                }
            }, Math.max(0, OkinawaCommon.titleViewSpan - interval));
        }
    };

    /**
     * Time of the latest onStart in milliseconds. It stays 0 until then and is read by
     * receiveTabInfos to shorten the title delay.
     */
    private long startUp;

    @Override
    public void onStart() {
        super.onStart();
        this.startUp = System.currentTimeMillis();
    }

    /**
     * The title, text and exit flag are set before setActiveMenu, so they are already in the model
     * when the menu changes to Message.
     */
    private void showMessage(int titleResId, int messageResId, boolean flagExit) {
        this.model.message.setTitle(this.getResources().getString(titleResId));
        this.model.message.setMessage(this.getResources().getString(messageResId));
        this.model.message.setExit(flagExit);
        this.model.setActiveMenu(MenuType.Message);
    }
}
