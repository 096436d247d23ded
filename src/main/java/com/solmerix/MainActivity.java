/*
 * Runs the app's one screen host. It swaps the header, body and footer fragments to match the
 * MainViewModel's active menu, and it drives connecting to one of two target Wi-Fi SSIDs and
 * authorizing there through HttpLib. A connect attempt is a chain of waiter callbacks: Wi-Fi
 * enabled, scan, save and drop the current network, switch to the model's SSID, wait for the
 * connection, then authorize on a background thread with this activity as the HttpLib callback.
 * result() then either marks the model connected or falls back to the model's next SSID, and on
 * final failure it rejoins the saved network. Error reports and user actions are posted to the
 * main looper and sent as web API loaders, each with an id from the static requestId counter, and
 * a handler re-authorizes periodically while connected.
 */
package com.solmerix;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solmerix.model.NotificationInfo;
import com.solmerix.util.BadgeUtil;
import com.solmerix.util.SettingUtil;
import com.solmerix.view.AccountCompleteFragment;
import com.solmerix.view.AccountConfirmFragment;
import com.solmerix.view.AccountFragment;
import com.solmerix.view.ConnectedFragment;
import com.solmerix.view.CustomProgressDialog;
import com.solmerix.view.EmptyFragment;
import com.solmerix.view.FooterFragment;
import com.solmerix.view.HeaderFragment;
import com.solmerix.view.HomeFragment;
import com.solmerix.view.MessageFragment;
import com.solmerix.view.NotificationsFragment;
import com.solmerix.view.TermsFragment;
import com.solmerix.view.TitleFragment;
import com.solmerix.view.VersionFragment;
import com.solmerix.view.WifiFragment;
import com.solmerix.view.YesnoFragment;
import com.solmerix.viewmodel.MainViewModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.drarerel.wifiauth.httplib.HttpLib;

public class MainActivity extends AppCompatActivity implements MainViewModel.MainListener, HttpLib.WifiAuthApiCallback {
    /**
     * Shared with AppErrorRunnable and every anonymous callback here, which read the account UUID,
     * the current SSID and the attempt flags from it. It is assigned in onCreate before either
     * receiver is registered.
     */
    MainViewModel model;
    final String TAG = MainActivity.class.getSimpleName();

    /**
     * Reports "LocationChanged" broadcasts as user actions; it is held in a field so onDestroy can
     * unregister it.
     */
    private BroadcastReceiver receiver = null;

    /**
     * Watches Wi-Fi network state. Only DISCONNECTED changes the model; being connected is set
     * elsewhere, after the SSID is checked.
     */
    private BroadcastReceiver wifiReceiver = null;

    /**
     * Non-cancellable dialog shown for the length of a connect attempt. Every path that ends an
     * attempt dismisses it and sets the field to null, so a later check sees null and skips the
     * dismissal.
     */
    private CustomProgressDialog progressDialog = null;

    static private int PERMISSION_REQUEST_CODE;

    /**
     * Next loader id. It is incremented for every error report and user action so that each
     * request gets its own loader, and because it is static the count carries on across activity
     * instances in the same process.
     */
    static int requestId = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        // The ViewModel outlives configuration changes, so each new activity instance registers
        // itself again as the listener for onChangeMenu.
        model = ViewModelProviders.of(this).get(MainViewModel.class);
        model.setMainListener(this);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("LocationChanged".equals(intent.getAction())) {
                    // Coordinates missing from the intent default to 0.
                    double longitude = intent.getDoubleExtra("Longitude", 0);
                    double latitude = intent.getDoubleExtra("Latitude", 0);
                    registerUserAction("location_changed", longitude, latitude);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("LocationChanged");
        registerReceiver(receiver, filter);

        // Draws the fragments for the model's current active screen, so a recreated activity shows
        // the same screen again.
        UpdateScreen();

        // The badge shows how many normal push notifications are stored; the loop only logs their
        // ids.
        List<NotificationInfo> infos = SettingUtil.getNormalPushNotification(this);
        for (NotificationInfo notify : infos) {
            Log.d(TAG, "pid: " + notify.getPid());
        }
        BadgeUtil.setIconBadgeNumber(this, infos.size());

        // A device token saved earlier is sent again on every creation; when none is stored,
        // nothing is sent.
        String deviceToken = SettingUtil.getInstance(this).objectForKey("fcmDeviceToken", null);
        if (!TextUtils.isEmpty(deviceToken)) {
            sendRegistrationToServer(deviceToken);
        }

        startForegroundGeoPushService(getApplicationContext());

        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // A new connection does not set the flag here, because being on some Wi-Fi
                    // does not mean being on a target SSID; connectedOkinawaWifi and result() set
                    // it after checking the SSID.
                    switch (networkInfo.getState()) {
                        case DISCONNECTED:
                            model.connectedOkinawa = false;
                            model.updateFooter();
                            break;

                        case CONNECTED:
                            break;

                        case SUSPENDED:
                        case CONNECTING:
                        case DISCONNECTING:
                            break;

                        case UNKNOWN:
                            Log.e(TAG, "Wifi connection state is UNKNOWN");
                            break;

                        default:
                            Log.e(TAG, "Wifi connection state is OTHER");
                            break;
                    }
                }
            }
        };

        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, wifiFilter);

        //定期的に再認証を行う
        reAuthWifiForCaptivePortal();
    }

    @Override
    protected void onDestroy() {
        // what onCreate registered and started
        unregisterReceiver(receiver);
        unregisterReceiver(wifiReceiver);
        // Removes the self-reposting re-authorization runnable, which would otherwise keep firing
        // after the activity is gone.
        reAuthHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();

        // A VIEW intent registers a linked uuid, but only while no UUID is stored yet. Every other
        // intent may be a notification tap and always ends by re-checking the current SSID.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String accountUuid = model.account.getUuid();
            if ((accountUuid == null) || accountUuid.isEmpty()) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String uuid = uri.getQueryParameter("uuid");
                    // authorizeWifi reads it with UUID.fromString: one that fails there is not kept
                    try {
                        // A link without the parameter passes null, which UUID.fromString also
                        // rejects, so null is what gets saved.
                        UUID.fromString(uuid);
                    } catch (RuntimeException e) {
                        uuid = null;
                    }

                    SharedPreferences prefs = getSharedPreferences("com.solmerix.account", Context.MODE_PRIVATE);

                    // jumpWifiConnect then reads the UUID back: empty leads to Terms, otherwise to
                    // the connected message or the connect prompt.
                    model.account.saveUuid(prefs, uuid);

                    jumpWifiConnect();
                }
            }
        } else {
            // An intent whose Key is "RemoteNotification" reloads the home tabs from preferences
            // and opens the UrlKey page in a new HomeFragment.
            String strKey = intent.getStringExtra("Key");
            if ((strKey != null) && strKey.equals("RemoteNotification")) {
                String strUrlKey = intent.getStringExtra("UrlKey");

                model.home.clearTab();
                model.home.loadTabInfos(getSharedPreferences("com.solmerix.account", Context.MODE_PRIVATE));

                // With zero tabs the Home screen is not forced, and UpdateScreen redraws whatever
                // screen the model already holds.
                if (model.home.countTab() != 0) {
                    model.setActiveMenu(MenuType.Home);

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.header, new EmptyFragment())
                            .replace(R.id.body, HomeFragment.newInstance(strUrlKey))
                            .replace(R.id.footer, new FooterFragment())
                            .commit();
                } else {
                    UpdateScreen();
                }

                // A missing PushIdKey gives -1 and skips this step; otherwise that notification is
                // removed and the badge is set to the count the removal returns.
                int notificationId = intent.getIntExtra("PushIdKey", -1);
                if (notificationId >= 0) {
                    int count = SettingUtil.removeNormalPushNotification(this, notificationId);
                    BadgeUtil.setIconBadgeNumber(this, count);
                }

                // getIntent keeps returning this same intent on later resumes until onNewIntent
                // replaces it. Removing Key stops the page from being reopened on every resume.
                intent.removeExtra("Key");
            }

            // Refreshes model.connectedOkinawa from the live connection each time a non-VIEW
            // intent is resumed.
            connectedOkinawaWifi();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent in onResume would keep returning the intent that first started
        // the activity.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Only the Home screen intercepts back. There it first asks HomeFragment.goBackWebView,
        // and the activity handles back only when that returns false.
        if (model.getActiveScreen() != MenuType.Home) {
            super.onBackPressed();
            return;
        }

        HomeFragment home = (HomeFragment)getSupportFragmentManager().findFragmentById(R.id.body);
        if (!home.goBackWebView()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the fine-location request is handled here. It is forwarded to a visible
        // HomeFragment, and the geo push service is started again whatever the user chose.
        if (requestCode != OkinawaCommon.PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        Fragment homeFragment = getHomeFragment();
        if ((homeFragment != null) && homeFragment.isVisible()) {
            homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        startForegroundGeoPushService(getApplicationContext());
    }

    /**
     * Returns the first HomeFragment the support fragment manager holds, skipping null entries. It
     * returns null when there is none, or when the list itself is null.
     */
    private Fragment getHomeFragment() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null) {
            for (Fragment fragment : list) {
                if ((fragment != null) && (fragment instanceof HomeFragment)) {
                    return fragment;
                }
            }
        }
        return null;
    }

    private void UpdateScreen() {
        // A login result or the title's wait may come while the app is left: the screen still
        // changes then, without a crash, and shows when the app comes back.
        switch(model.getActiveScreen()) {
            // Opening, AccountConfirm, AccountComplete, Notifications and Connected replace only
            // the body, and Account and Version leave the footer. The parts not replaced stay as
            // the previous screen left them; for example, AccountConfirm shown after Account keeps
            // its HeaderFragment.
            case Opening:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.body, new TitleFragment())
                        .commitAllowingStateLoss();
                break;
            case Account:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.header, new HeaderFragment())
                        .replace(R.id.body, new AccountFragment())
                        .commitAllowingStateLoss();
                break;
            case AccountConfirm:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.body, new AccountConfirmFragment())
                        .commitAllowingStateLoss();
                break;
            case AccountComplete:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.body, new AccountCompleteFragment())
                        .commitAllowingStateLoss();
                break;
            case Terms:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.header, new HeaderFragment())
                        .replace(R.id.body, new TermsFragment())
                        .replace(R.id.footer, new EmptyFragment())
                        .commitAllowingStateLoss();
                break;
            case Home:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.header, new EmptyFragment())
                        .replace(R.id.body, new HomeFragment())
                        .replace(R.id.footer, new FooterFragment())
                        .commitAllowingStateLoss();
                break;
            case Notifications:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.body, new NotificationsFragment())
                        .commitAllowingStateLoss();
                break;
            case Wifi:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.header, new EmptyFragment())
                        .replace(R.id.body, new WifiFragment())
                        .replace(R.id.footer, new FooterFragment())
                        .commitAllowingStateLoss();
                break;
            case Connected:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.body, new ConnectedFragment())
                        .commitAllowingStateLoss();
                break;
            case Message:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.header, new HeaderFragment())
                        .replace(R.id.body, new MessageFragment())
                        .replace(R.id.footer, new EmptyFragment())
                        .commitAllowingStateLoss();
                break;
            case Version:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.header, new HeaderFragment())
                        .replace(R.id.body, new VersionFragment())
                        .commitAllowingStateLoss();
                break;
            case YesNo:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.header, new HeaderFragment())
                        .replace(R.id.body, new YesnoFragment())
                        .replace(R.id.footer, new EmptyFragment())
                        .commitAllowingStateLoss();
                break;
        }
    }

    /**
     * A null or empty UUID both count as having no account, and they send the user to Terms
     * instead of Home.
     */
    public void jumpHome() {
        if (TextUtils.isEmpty(model.account.getUuid())) {
            model.setActiveMenu(MenuType.Terms);
            return;
        }

        model.setActiveMenu(MenuType.Home);
    }

    /**
     * Checks the live connection first. Already being on a target SSID shows a plain message
     * screen; otherwise the YesNo screen asks about connecting. setExit is called only on the
     * message path, so YesNo keeps whatever exit flag was set earlier.
     */
    public void jumpWifiConnect() {
        if (TextUtils.isEmpty(model.account.getUuid())) {
            model.setActiveMenu(MenuType.Terms);
            return;
        }

        connectedOkinawaWifi();

        if (model.connectedOkinawa) {
            model.message.setTitle(getResources().getString(R.string.app_name));
            model.message.setMessage(getResources().getString(R.string.message_connected));
            model.message.setExit(false);

            model.setActiveMenu(MenuType.Message);
            return;
        }

        model.message.setTitle(getResources().getString(R.string.app_name));
        model.message.setMessage(getResources().getString(R.string.message_do_connect));

        model.setActiveMenu(MenuType.YesNo);
    }

    /**
     * The guards run before the counter moves, so only a real attempt counts toward the retry
     * limit. Having no UUID, already being connected, an automatic attempt already running, or
     * Wi-Fi being off all return without counting.
     */
    public void autoConnectWifi() {
        if (TextUtils.isEmpty(model.account.getUuid())) {
            return;
        }

        if (model.connectedOkinawa) {
            return;
        }

        if (model.isAutoConnect) {
            return;
        }

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            return;
        }

        // If the maximum were 3, calls one to three would connect and the fourth would return. A
        // failed manual attempt sets the count to the maximum, so the next automatic call goes
        // past it and stops; a success in result() resets it to 0.
        model.autoConnectRetryCount++;

        if (model.autoConnectRetryCount > OkinawaCommon.AUTO_CONNECT_RETRY_MAX) {
            return;
        }

        // Marks the run as automatic. Failure paths then neither switch to the Connected screen
        // nor use up the retry count, and result() keeps the current screen.
        model.isAutoConnect = true;

        connectWifi();
    }

    /**
     * Public start of a connect attempt. It shows the progress dialog, gives WaitWifiEnabled 5
     * seconds, starts a scan, gives WaitWifiScan 10 seconds, and then looks for either target SSID
     * in the scan results.
     */
    public void connectWifi() {
        Log.e("xxxx", "connectWifi");
        // The start of each attempt is reported through the error endpoint as a trace entry tagged
        // wifi_connect.
        registerAppError("wifi_connect", "【This is not error.】connectWifi start ", EXTRA_APP_ERROR);

        progressDialog = CustomProgressDialog.newInstance();
        progressDialog.setCancelable(false);
        progressDialog.show(getSupportFragmentManager(), "progress");

        new WaitWifiEnabled().init(getApplicationContext()).setWaitSecondes(5).wait(new Runnable() {
            @Override
            public void run() {
                Log.e("xxxx", "WaitWifiEnabled finished");

                MyToaster.showToast(getApplicationContext(), "WaitWifiEnabled finished", Toast.LENGTH_SHORT);

                WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                manager.startScan();

                new WaitWifiScan().init(getApplicationContext()).setWaitSecondes(10).wait(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("xxxx", "WaitWifiScan finished");

                        // If a target SSID is in range, the current network (if it is a connected
                        // Wi-Fi) is saved, disconnected and disabled first. The switch starts
                        // after WaitWifiDisconnected confirms that network is gone, or at once
                        // when nothing was saved.
                        if (canFindOkinawaWifi(new String[] {"Be.Okinawa_Free_Wi-Fi", "OKINAWA_01"})) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Resets the model's SSID choice and tries model.getSSID(). If
                                    // that fails, connectWifi(String) moves on through
                                    // model.changeSSID.
                                    model.initializeSSID();
                                    connectWifi(model.getSSID());
                                }
                            };

                            storeConnectedSSID();

                            if (connectedSSID != null) {
                                new WaitWifiDisconnected()
                                        .init(getApplicationContext())
                                        .setTargetSSID(connectedSSID)
                                        .setWaitSecondes(5)
                                        .wait(runnable)
                                ;
                            } else {
                                runnable.run();
                            }
                        } else {
                            // No target SSID is in range: the attempt ends here with the same
                            // cleanup as the other failure paths, and the failure is both reported
                            // and shown as a toast.
                            model.connectedOkinawa = false;

                            if (!model.isAutoConnect) {
                                model.setActiveMenu(MenuType.Connected);
                                model.autoConnectRetryCount = OkinawaCommon.AUTO_CONNECT_RETRY_MAX;
                            }
                            model.isAutoConnect = false;

                            if ((progressDialog != null) && progressDialog.getShowsDialog()) {
                                progressDialog.dismissAllowingStateLoss();
                                progressDialog = null;
                            }

                            registerAppError("wifi_connect", "Free Wi-Fi not found. ", EXTRA_APP_ERROR);
                            MyToaster.showToast(getApplicationContext(), "Free Wi-Fi not found. ", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * The network that was active before the attempt, as WifiInfo reports it, or null when no
     * Wi-Fi was connected. After a failure, result() rejoins it through restoreConnectedSSID.
     */
    private String connectedSSID;

    /**
     * Cleared first so a value from an earlier attempt never survives. It is set only when the
     * active network is a connected Wi-Fi with connection info, and that network is then
     * disconnected and disabled so the device does not rejoin it during the switch.
     */
    private void storeConnectedSSID() {
        connectedSSID = null;

        ConnectivityManager cmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cmgr.getActiveNetworkInfo();

        if ((info == null) || !info.isConnected()) {
            return;
        }

        if (info.getType() != ConnectivityManager.TYPE_WIFI) {
            return;
        }

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        if (wifiInfo == null) {
            return;
        }

        //保存
        connectedSSID = wifiInfo.getSSID();

        // 一旦WiFiを切断
        wifi.disconnect();
        wifi.disableNetwork(wifiInfo.getNetworkId());
    }

    /**
     * Finds the saved SSID in the configured networks and enables it with attemptConnect set to
     * true, which also makes it the network to join. When no entry matches, Wi-Fi is left
     * disconnected.
     */
    private void restoreConnectedSSID() {
        if (connectedSSID == null) {
            return;
        }

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // 一旦WiFiを切断
        wifi.disconnect();

        List<WifiConfiguration> list = wifi.getConfiguredNetworks();
        for(WifiConfiguration config : list ) {
            // connectedSSID は WifiInfo.getSSID() の値で既に引用符付き
            if (config.SSID.equals(connectedSSID)) {
                wifi.enableNetwork(config.networkId, true);
                wifi.reconnect();
                break;
            }
        }
    }

    /**
     * Tries one SSID and, if that fails, advances the model to its next SSID and calls itself
     * again. The recursion ends either when a switch is issued or when changeSSID returns false.
     * The scan check uses model.getSSID(), not the argument.
     */
    private void connectWifi(String ssid) {
        Log.e("xxxx", "connectWifi start " + ssid);
        if (canFindOkinawaWifi(model.getSSID())) {
            // スキャンした情報からWiFi情報へアクセスするための設定を取得
            if (changeOkinawaWifi(ssid)) {
                // Once a switch is issued, WaitWifiConnected gets 30 seconds for the model's SSID,
                // with setIsConnectNoInternet(true). Its retry runnable disconnects and issues the
                // switch again, and when the wait completes it starts authorizeWifi, whose outcome
                // comes back through result().
                new WaitWifiConnected().init(getApplicationContext()).setTargetSSID(model.getSSID()).setWaitSecondes(30).setIsConnectNoInternet(true)
                        .setRetryRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // 一旦WiFiを切断
                                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                wifi.disconnect();

                                changeOkinawaWifi(model.getSSID());
                            }
                        }).wait(new Runnable() {
                    @Override
                    public void run() {
                        authorizeWifi();
                    }
                });
                // Returning here skips the SSID fallback below; any later fallback happens in
                // result().
                return;
            }
        }

        if ("Be.Okinawa_Free_Wi-Fi".equals(ssid)) {
            MyToaster.showToast(
                    getApplicationContext(),
                    "changeOkinawaWifi Failed. " + ssid +
                            " canFindOkinawaWifi = " + canFindOkinawaWifi(model.getSSID()),
                    Toast.LENGTH_SHORT
            );
        }

        // 接続に失敗した場合SSIDを切り替えてみる
        if (!model.changeSSID()) {
            // No SSID is left to try. The failure is reported, the connected flag is cleared and
            // the dialog is closed; a manual attempt also shows the Connected screen and uses up
            // the retry count.
            registerAppError("wifi_connect authorizeWifi " + model.getSSID(), "changeSSID failed.", EXTRA_APP_ERROR);

            model.connectedOkinawa = false;

            if (!model.isAutoConnect) {
                model.setActiveMenu(MenuType.Connected);
                model.autoConnectRetryCount = OkinawaCommon.AUTO_CONNECT_RETRY_MAX;
            }
            model.isAutoConnect = false;

            if ((progressDialog != null) && progressDialog.getShowsDialog()) {
                progressDialog.dismissAllowingStateLoss();
                progressDialog = null;
            }

            return;
        }

        // おきなわっぷWiFi接続試行
        connectWifi(model.getSSID());
    }

    /**
     * Recomputes model.connectedOkinawa from scratch: the flag is cleared first, then set only
     * when the active network is connected and the Wi-Fi SSID, with its quotes, equals one of the
     * two target names.
     */
    public boolean connectedOkinawaWifi() {
        ConnectivityManager cmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cmgr.getActiveNetworkInfo();

        model.connectedOkinawa = false;

        if ((info == null) || !info.isConnected()) {
            return false;
        }

        // Only on models whose name contains "SHV" must the active network be Wi-Fi. On other
        // models a connected mobile network also passes this check, and the SSID comparison alone
        // decides.
        if (Build.MODEL.contains("SHV")) {
            if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                return false;
            }
        }

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi.getConnectionInfo().getSSID().equals("\"Be.Okinawa_Free_Wi-Fi\"")) {
            model.connectedOkinawa = true;
        } else if (wifi.getConnectionInfo().getSSID().equals("\"OKINAWA_01\"")) {
            model.connectedOkinawa = true;
        }

        if (model.connectedOkinawa) {
            // The matching SSID is passed to the model with its quotes still on.
            model.updateConnectedSSID(wifi.getConnectionInfo().getSSID());
        }

        return model.connectedOkinawa;
    }

    private boolean canFindOkinawaWifi(String ssid) {
        return canFindOkinawaWifi(new String[] {ssid});
    }

    /**
     * Returns true when any scan result's SSID exactly equals any of the given names. Scan results
     * carry bare SSIDs, so the names are passed without quotes; an empty scan list returns false.
     */
    private boolean canFindOkinawaWifi(String[] ssids) {
        WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        for (ScanResult result : wifi.getScanResults()) {
            for (String ssid : ssids) {
                if (ssid.equals(result.SSID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Disconnects, then prefers an entry already configured for the SSID. Only when there is none
     * does it add an open network entry and enable it. It returns false only when addNetwork
     * rejects the new entry with -1.
     */
    private boolean changeOkinawaWifi(String ssid) {
        WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        wifi.disconnect();

        if (changeSSID(wifi, ssid)) {
            wifi.reconnect();
            return true;
        }

        // WifiConfiguration に接続したいアクセスポイントの情報を設定
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID in double quotes; for example, abc becomes "abc".
        config.SSID = "\"" + ssid + "\"";

        // WiFi情報へアクセス
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        config.allowedAuthAlgorithms.clear();

        // 変更
        int networkID = wifi.addNetwork(config);
        if(networkID == -1){
            return false;
        }

        // 切り替え処理
        wifi.enableNetwork(networkID, true);
        wifi.reconnect();

        return true;
    }

    /**
     * Walks every configured network, enabling each entry whose quoted SSID matches and disabling
     * all the others, so only the target can be joined. Returns true when at least one entry
     * matched.
     */
    private boolean changeSSID(WifiManager wifi, String ssid) {
        boolean result = false;
        List<WifiConfiguration> list = wifi.getConfiguredNetworks();
        for(WifiConfiguration config : list ) {
            if (config.SSID.equals("\"" + ssid + "\"")) {
                // 切り替え処理
                wifi.enableNetwork(config.networkId, true);
                result = true;
            } else {
                wifi.disableNetwork(config.networkId);
            }
        }
        return result;
    }

    /**
     * Removes the first configured network whose quoted SSID matches. A null list or no match does
     * nothing.
     */
    private void unregisterSSID(String ssid) {
        WifiManager wifi = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> list = wifi.getConfiguredNetworks();
        if (list == null) {
            return;
        }

        WifiConfiguration targetConf = null;
        for(WifiConfiguration conf : list ) {
            if (conf.SSID.equals("\"" + ssid + "\"")) {
                targetConf = conf;
                break;
            }
        }

        if (targetConf == null) {
            return;
        }

        wifi.removeNetwork(targetConf.networkId);
    }

    /**
     * Builds the HttpLib client on a new thread with the app's package name, title and version,
     * and calls connect there. The stored UUID must parse with UUID.fromString. A missing package
     * entry is reported through registerAppError, which posts the report back to the main thread.
     */
    public void authorizeWifi() {
        new Thread() {
            @Override
            public void run() {
                PackageManager pm = getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);

                    HttpLib wifiauth = new HttpLib("YOUR_AUTH_ID", "YOUR_AUTH_PASSWORD", MainActivity.this, UUID.fromString(model.account.getUuid()), getApplicationContext());

                    wifiauth.setAppPackageName(pi.packageName);
                    wifiauth.setAppTitle(getResources().getString(R.string.app_name));
                    wifiauth.setAppVersionName(pi.versionName);
                    wifiauth.setAppVersionCode(pi.versionCode);

                    wifiauth.connect();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                    registerAppError("wifi_connect authorizeWifi " + model.getSSID(), e, EXTRA_APP_ERROR);
                }
            }
        }.start();
    }

    // 指定SSIDへの接続完了を待つ
    private boolean waitConnected(long milliSeconds) {
        // Polls every 200 ms, with both phases sharing one time budget. It first waits until the
        // current SSID matches the model's and the supplicant reports COMPLETED, then until an
        // active network exists. For example, 5000 ms allows 25 sleeps in total.
        try {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            long waitTime = 0L;
            while(true) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info.getSSID().equals(
                        "\"" + model.getSSID() + "\"")
                    ) {
                    if (info.getSupplicantState() == SupplicantState.COMPLETED) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        while (true) {
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null) {
                                return true;
                            }
                            Thread.sleep(200L);
                            waitTime += 200L;
                            if (waitTime >= milliSeconds) {
                                return false;
                            }
                        }
                    }
                }

                Thread.sleep(200L);
                waitTime += 200L;
                if (waitTime >= milliSeconds)
                    return false;
            }
        } catch (InterruptedException e) {
            return true;
        }
    }

    @Override
    public void onChangeMenu(MenuType menu) {
        // Every menu change the model reports redraws the fragments through UpdateScreen.
        UpdateScreen();
    }

    @Override
    public void result(boolean success, String resultCode, final String description) {
        // A success counts only if the device is still on a target SSID. Otherwise it falls
        // through to the SSID fallback below, like a failure would, but without the early return
        // for re-authorization.
        if (success) {
            if (connectedOkinawaWifi()) {
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                // Appends one line to history.log before the flags and screen change.
                registHistory();

                model.connectedOkinawa = true;
                model.updateConnectedSSID(wifi.getConnectionInfo().getSSID());

                // The footer and screen changes are posted to the main looper so they run there
                // whichever thread calls result().
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        model.updateFooter();

                        // A manual connect moves to the Connected screen, while an automatic run
                        // or a re-authorization sets the current screen again. All three attempt
                        // flags are then reset, so the next automatic connect starts from a zero
                        // retry count.
                        if (!model.isAutoConnect && !model.isReAuthWifi) {
                            model.setActiveMenu(MenuType.Connected);
                        } else {
                            model.setActiveMenu(model.getActiveScreen());
                        }
                        model.isAutoConnect = false;
                        model.autoConnectRetryCount = 0;
                        model.isReAuthWifi = false;
                    }
                });

                if ((progressDialog != null) && progressDialog.getShowsDialog()) {
                    progressDialog.dismissAllowingStateLoss();
                    progressDialog = null;
                }

                registerUserAction("wifi_connected", 0.0, 0.0);
                registerAppError("wifi_connect", "【This is not error.】connectWifi succeeded " + model.getSSID(), EXTRA_APP_ERROR);
                return;
            } else {
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                registerAppError("wifi_connect", "connectWifi completed but SSID = " + (wifiInfo != null ? wifiInfo.getSSID() : "null"), EXTRA_APP_ERROR);
            }
        } else {
            Log.e(
                    getResources().getString(R.string.log_title_webapi),
                    getResources().getString(R.string.log_message_sdk) + description
            );

            registerAppError("wifi_connect result " + model.getSSID(), description, EXTRA_APP_ERROR);

            // A failed re-authorization only clears its flag: no SSID fallback and no screen
            // change follow.
            if (model.isReAuthWifi) {
                model.isReAuthWifi = false;

                return;
            }
        }

        // Fallback: move the model to its next SSID and try it if the last scan saw it. Otherwise
        // the attempt ends, first rejoining the network saved by storeConnectedSSID and giving
        // WaitWifiConnected 30 seconds before the cleanup runnable runs.
        if (model.changeSSID() && canFindOkinawaWifi(model.getSSID())) {
            connectWifi(model.getSSID());
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MyToaster.showToast(getApplicationContext(), "restoreConnectedSSID " + connectedSSID, Toast.LENGTH_SHORT);

                            if (!model.isAutoConnect) {
                                model.setActiveMenu(MenuType.Connected);
                                model.autoConnectRetryCount = OkinawaCommon.AUTO_CONNECT_RETRY_MAX;
                            }
                            model.isAutoConnect = false;

                            model.updateFooter();
                        }
                    });

                    if ((progressDialog != null) && progressDialog.getShowsDialog()) {
                        progressDialog.dismissAllowingStateLoss();
                        progressDialog = null;
                    }

                    registerAppError("wifi_connect", "connectWifi failed " + description, EXTRA_APP_ERROR);
                }
            };

            model.connectedOkinawa = false;

            // With no saved network the cleanup runs immediately on the calling thread; its screen
            // changes are still posted to the main looper.
            if (connectedSSID == null) {
                runnable.run();
            } else {
                restoreConnectedSSID();

                registerAppError("wifi_connect authorizeWifi " + model.getSSID(), "result after changeSSID failed.", EXTRA_APP_ERROR);

                new WaitWifiConnected()
                        .init(getApplicationContext())
                        .setTargetSSID(connectedSSID)
                        .setWaitSecondes(30)
                        .wait(runnable)
                ;
            }
        }
    }

    /**
     * Appends one line per successful connection to the app-private history.log. The line holds a
     * yyyy/MM/dd HH:mm:ss timestamp, the connected text and the SSID, written in UTF-8. The stream
     * is closed in finally, and an I/O failure is only logged.
     */
    private void registHistory() {
        try {
            String timeStamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).format(new Date(System.currentTimeMillis()));
            String message = timeStamp + " " + getResources().getString(R.string.history_connected) + " " + model.getSSID() + "\n";

            FileOutputStream fos = openFileOutput("history.log", Context.MODE_APPEND);
            try {
                fos.write(message.getBytes(StandardCharsets.UTF_8));
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            Log.e("History", "ログ出力失敗", e);
        }
    }

    /**
     * These overloads send an empty extra field.
     */
    private void registerAppError(String tag, String errorMessage) {
        registerAppError(tag, errorMessage, "");
    }
    private void registerAppError(String tag, Exception ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        printWriter.flush();
        registerAppError(tag, stringWriter.toString(), "");
    }
    /**
     * Converts the exception into its full stack trace text and sends that as the error message.
     */
    private void registerAppError(String tag, Exception ex, String extra) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        printWriter.flush();
        registerAppError(tag, stringWriter.toString(), extra);
    }

    /**
     * Every registerAppError call in this class passes this as the extra field.
     */
    static final private String EXTRA_APP_ERROR = "test_flight 20190319-2 ";
    /**
     * Posting to the main looper lets background callers, such as authorizeWifi's thread, report
     * errors; AppErrorRunnable then starts its loader on the main thread.
     */
    private void registerAppError(final String tag, final String errorMessage, final String extra) {
        new Handler(Looper.getMainLooper()).post(new AppErrorRunnable(this, tag, errorMessage, extra));
    }

    /**
     * From API 26 a background app must use startForegroundService, after which the service has to
     * call startForeground soon; earlier versions use startService.
     */
    public static void startForegroundGeoPushService(Context context) {
        Intent intent = new Intent(context, GeoPushService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void registerUserAction(final String action, final double longitude, final double latitude) {
        // Posted so the loader is always started on the main thread, whichever thread reports the
        // action.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String uuid = model.account.getUuid();
                if ((uuid == null) || uuid.isEmpty()) {
                    return;
                }

                Bundle args = new Bundle();
                args.putString("action_type", action);
                // toPlainString avoids exponent notation; for example, 1.0E-4 is sent as 0.00010.
                args.putString("Longitude", BigDecimal.valueOf(longitude).toPlainString());
                args.putString("Latitude", BigDecimal.valueOf(latitude).toPlainString());

                // a loader of its own for each action, so that none waits on or drops another
                LoaderManager.getInstance(MainActivity.this).initLoader(requestId++, args, new LoaderManager.LoaderCallbacks<String>() {
                    @Override
                    public Loader<String> onCreateLoader(int id, Bundle args) {
                        String action_type = args.getString("action_type", "");
                        Log.i("user_action_call", action_type);

                        HashMap<String, String> params = new HashMap<>();
                        // The uuid, connection flag and SSID are read when the loader is created,
                        // not when the action was posted. Coordinates are added only for
                        // location_changed, so a wifi_connected post carries just the flag and
                        // SSID.
                        params.put("uuid", model.account.getUuid());

                        if (model.connectedOkinawa) {
                            params.put("is_wifi_connected", "1");
                            params.put("ssid", model.getSSID());
                        } else {
                            params.put("is_wifi_connected", "0");
                        }

                        if ("location_changed".equals(action_type)) {
                            params.put("longitude", args.getString("Longitude", ""));
                            params.put("latitude", args.getString("Latitude", ""));
                        }

                        params.put("action_type", action_type);

                        return new WebApiTaskLoader(
                                MainActivity.this,
                                "https://api.wifi-app.example/register_user_action",
                                "POST",
                                params
                        );
                    }

                    @Override
                    public void onLoadFinished(Loader<String> loader, String data) {
                        // Destroying the loader once its result arrives frees its id. A null
                        // response is ignored, and only the result field of the JSON is logged.
                        LoaderManager lm = LoaderManager.getInstance(MainActivity.this);
                        lm.destroyLoader(loader.getId());

                        if (data == null) {
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(data);
                            Log.i("user_action_result", json.getString("result"));
                        } catch (JSONException e) {
                            Log.e(
                                    getResources().getString(R.string.log_title_webapi),
                                    getResources().getString(R.string.log_message_json),
                                    e
                            );
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<String> loader) {
                    }
                });
            }
        });
    }

    /**
     * Sends the stored device token and OkinawaCommon.loginID as query parameters of a GET to the
     * URL in OkinawaCommon. Failures are ignored and the response body is never read.
     */
    private void sendRegistrationToServer(String token) {
        Log.d(TAG, "Refreshed token");

        //デバイストークンを登録する
        HttpUrl.Builder builder = HttpUrl.parse(OkinawaCommon.smadioUrl).newBuilder();
        builder.addQueryParameter("dev_code", token);
        builder.addQueryParameter("company_id", OkinawaCommon.loginID);

        Request request = new Request.Builder()
                .url(builder.build())
                .build();

        OkHttpClient client = new OkHttpClient.Builder().build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection back to OkHttp.
                response.close();
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so its callbacks run on the main looper.
     */
    private final Handler reAuthHandler = new Handler();

    //２時間ごとに再認証を行う
    private void reAuthWifiForCaptivePortal() {
        //２時間
        final long interval = OkinawaCommon.intervalForReAuth * 1000;
        // intervalForReAuth is multiplied by 1000 to give milliseconds. The runnable reposts
        // itself after each run, so it fires every interval until onDestroy removes it, and it
        // authorizes only while model.connectedOkinawa is set.
        reAuthHandler.postDelayed(new Runnable() {
            public void run() {
                if (model.connectedOkinawa) {
                    model.isReAuthWifi = true;
                    authorizeWifi();
                }
                reAuthHandler.postDelayed(this, interval);
            }
        }, interval);
    }
    /**
     * Starts a re-authorization only when model.connectedOkinawa is set and the active network is
     * connected but is not of type Wi-Fi; the flag marks it so that result() handles it as a
     * re-authorization.
     */
    public void reAuthWifi() {
        if (!model.connectedOkinawa) {
            return;
        }

        ConnectivityManager cmgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cmgr.getActiveNetworkInfo();

        if ((info == null) || !info.isConnected()) {
            return;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return;
        }

        Log.d(TAG, "Wi-Fi reAuth");
        model.isReAuthWifi = true;
        authorizeWifi();
    }
}
