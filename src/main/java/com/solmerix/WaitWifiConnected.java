/*
 * Waits until Wi-Fi is connected to a target SSID. From API 21 on, it then confirms the connection
 * through a network callback for an internet-capable Wi-Fi network and can bind the whole process
 * to that network. The caller chains init, the setters and wait. A STATE_CHANGE receiver watches
 * the connection and hands over to mNetworkCallback once the target is connected, while a
 * main-thread timeout bounds the whole wait. The receiver, the network callback and the timeout
 * share mIsFinished, and whichever sets it first calls finish. finish runs the caller's callback
 * five seconds later, whether the wait ended in success, failure or timeout.
 */
package com.solmerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

public class WaitWifiConnected {

    private Context mContext;
    // set once, from the main thread or the network callback's
    private final AtomicBoolean mIsFinished = new AtomicBoolean();
    /**
     * Seconds before the timeout ends the wait. init sets it to 10, and wait multiplies it by 1000
     * for postDelayed.
     */
    private int mWaitSeconds;
    private ConnectivityManager mConnectivityManager;
    private WifiManager mWifiManager;
    /**
     * Stored without quotes. isTargetSSID and onAvailable compare against it, so it has to be set
     * before wait is called.
     */
    private String mTargetSSID;
    private Runnable mCallback;
    /**
     * When true, a successful onAvailable binds the process to the found network:
     * setProcessDefaultNetwork before M, bindProcessToNetwork from M on. onLost undoes the
     * binding.
     */
    private boolean mIsConnectNoInternet;
    /**
     * Last state name shown in a toast. init resets it to "", so the first broadcast of each wait
     * is shown.
     */
    private String mPrevStateName;
    /**
     * Optional. tryReConnect runs it each time a wrong SSID or a missing NetworkInfo is seen. When
     * it is null, those cases end the wait instead.
     */
    private Runnable mRetryRunnable;
    private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Resets the per-wait state and removes a receiver, a network callback and a pending timeout
     * left by an earlier wait, so one instance can be reused. The target SSID, callback, retry
     * runnable and no-internet flag keep their earlier values. It must run first, because every
     * other method uses the Context and managers fetched here.
     */
    public WaitWifiConnected init(final Context context) {
        mContext = context;
        mIsFinished.set(false);
        mWaitSeconds = 10;
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService (Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        mPrevStateName = "";
        // the timeout of an earlier wait does not end this one
        mTimeoutHandler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        unregisterNetworkCallback();
        return  this;
    }

    public WaitWifiConnected setTargetSSID(final String ssid) {
        // Quotes are stripped because WifiInfo reports SSIDs in double quotes. For example,
        // "\"Office\"" is stored as Office.
        mTargetSSID = normalizeAndroidWifiSsid(ssid);
        return  this;
    }

    public WaitWifiConnected setWaitSecondes(final int seconds) {
        mWaitSeconds = seconds;
        return  this;
    }

    public WaitWifiConnected setIsConnectNoInternet(final boolean isConnectNoInternet) {
        mIsConnectNoInternet = isConnectNoInternet;
        return  this;
    }

    public WaitWifiConnected setRetryRunnable(final Runnable run) {
        mRetryRunnable = run;
        return this;
    }

    /**
     * Returns at once. The result comes later, through finish, on the main thread.
     */
    public WaitWifiConnected wait(final Runnable callback) {
        mCallback = callback;
        mContext.registerReceiver(mConnectingListener, new IntentFilter("android.net.wifi.STATE_CHANGE"));
        mTimeoutHandler.postDelayed(new Runnable() {
            public void run() {
                if (mIsFinished.compareAndSet(false, true)) {
                    // The mIsFinished guard makes the timeout and the receiver paths finish only
                    // once. Example: 10 seconds is posted as 10000 ms. No success came, so the
                    // network callback goes too.
                    unregisterNetworkCallback();
                    finish();
                }
            }
        }, mWaitSeconds  * 1000);
        return this;
    }

    private BroadcastReceiver mConnectingListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"android.net.wifi.STATE_CHANGE".equals(intent.getAction())){
                return;
            }
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            String ssid = null;
            // Broadcasts about anything other than Wi-Fi are ignored.
            if (ConnectivityManager.TYPE_WIFI != networkInfo.getType()){
                return;
            }
            boolean isConnected = networkInfo.isConnected();
            // isConnectedOrConnecting is also true in the CONNECTED state, so the check at the
            // branch below covers both states.
            boolean isConnecting = networkInfo.isConnectedOrConnecting();

            if (mWifiManager.getConnectionInfo() != null) {
                // The raw SSID may still carry quotes. isTargetSSID normalizes it before
                // comparing.
                ssid = mWifiManager.getConnectionInfo().getSSID();
            }
            String stateName = "";
            switch (networkInfo.getState()) {
                case CONNECTED:stateName = "CONNECTED"; break;
                case CONNECTING:stateName = "CONNECTING"; break;
                case DISCONNECTED:stateName = "DISCONNECTED"; break;
                case DISCONNECTING:stateName = "DISCONNECTING"; break;
                case SUSPENDED:stateName = "SUSPENDED"; break;
                case UNKNOWN:stateName = "UNKNOWN"; break;
            }
            // A toast is shown only when the state changes, so repeated broadcasts with the same
            // state show nothing new.
            if (!stateName.equals(mPrevStateName)) {
                MyToaster.showToast(context, stateName + " / " + ssid,Toast.LENGTH_SHORT);
                mPrevStateName = stateName;
            }
            Log.e("xxxx", "isConnecting = " + isConnecting+" / isConnected = " + isConnected + " / ssid = " + ssid + " / stateName = " + stateName + " / target = " +mTargetSSID);
            // DISCONNECTED and the other idle states fall through here, and the wait goes on until
            // the timeout.
            if (isConnected || isConnecting) {
                // Example: the target is Office and WifiInfo reports "\"Home\"". The retry
                // runnable runs, and if there is none, the wait finishes without success.
                if (!isTargetSSID(ssid)) {
                    if (!tryReConnect()) {
                        if (mIsFinished.compareAndSet(false, true)) {
                            finish();
                        }
                    }
                } else if (isConnected) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (isTargetSSID(ssid)) {
                            NetworkRequest.Builder nrb = new NetworkRequest.Builder();
                            nrb.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                            nrb.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                            // The request asks for a Wi-Fi network with internet capability, and
                            // onAvailable then decides. The receiver is removed so later
                            // broadcasts do not reach this branch again.
                            mConnectivityManager.registerNetworkCallback(nrb.build(), mNetworkCallback);
                            unregisterReceiver();
                        } else {
                            if (!tryReConnect()) {
                                if (mIsFinished.compareAndSet(false, true)) {
                                    finish();
                                }
                            }
                        }
                    } else {
                        // Before Lollipop there is no NetworkRequest, so a connection to the
                        // target ends the wait directly.
                        if (mIsFinished.compareAndSet(false, true)) {
                            finish();
                        }
                    }
                }
            }
        }
    };

    /**
     * The success path from API 21 on. It stays registered after success so that onLost can undo
     * the process binding.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network n) {
            super.onAvailable(n);
            final NetworkInfo ni = mConnectivityManager.getNetworkInfo(n);
            // The SSID comes from WifiManager, not from the Network n. It is normalized so that
            // equals matches the stored target.
            String ssid = normalizeAndroidWifiSsid(mWifiManager.getConnectionInfo().getSSID());
            if (ni != null) {
                Log.e("xxxx", "onAvailable result = " + ssid + " / target = " + mTargetSSID + " / networkInfo = " + ni);
                if (ssid.equals(mTargetSSID)) {
                    // Success does not unregister this callback. It stays registered so that
                    // onLost can release the binding later.
                    if (mIsFinished.compareAndSet(false, true)) {
                        MyToaster.showToast(mContext, "onAvailable " + ssid, Toast.LENGTH_SHORT);
                        Log.d("httplib","Wi-Fi限定モード開始--------------------");
                        if (mIsConnectNoInternet) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                ConnectivityManager.setProcessDefaultNetwork(n);
                            } else {
                                mConnectivityManager.bindProcessToNetwork(n);
                            }
                        }
                        finish();
                    }
                } else {
                    // The available network is not the target: it retries if a retry runnable is
                    // set, otherwise it stops and removes itself.
                    if (!tryReConnect()) {
                        if (mIsFinished.compareAndSet(false, true)) {
                            unregisterNetworkCallback();
                            finish();
                        }
                    }
                }
            } else {
                // No NetworkInfo is known for n. This is handled like a wrong network.
                if (!tryReConnect()) {
                    if (mIsFinished.compareAndSet(false, true)) {
                        unregisterNetworkCallback();
                        finish();
                    }
                }
            }
        }
        @Override
        public void onLost(Network n) {
            super.onLost(n);
            // Before M, the binding is released through the static process-default network and the
            // helper unregisters. From M on, this callback unregisters itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (ConnectivityManager.getProcessDefaultNetwork() != null) {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                    Log.d("httplib","Wi-Fi限定モード終了--------------------");
                }
                unregisterNetworkCallback();
            }
            else {
                if (mConnectivityManager != null) {
                    if (mConnectivityManager.getBoundNetworkForProcess() != null) {
                        mConnectivityManager.bindProcessToNetwork(null);
                    }
                    mConnectivityManager.unregisterNetworkCallback(this);
                    Log.d("httplib","Wi-Fi限定モード終了2--------------------");
                }
            }
        }
    };

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered. The
     * catch lets init and finish call this helper without checking.
     */
    private void unregisterReceiver() {
        try {
            mContext.unregisterReceiver(mConnectingListener);
        } catch (IllegalArgumentException e) {
            //nop
        }
    }

    /**
     * The same approach as unregisterReceiver, so init and the failure paths can call it whether
     * or not the callback was registered.
     */
    private void unregisterNetworkCallback() {
        try {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        } catch (IllegalArgumentException e) {
            //nop
        }
    }

    /**
     * null passes through. Every double quote is removed, not only the surrounding pair.
     */
    private String normalizeAndroidWifiSsid(final String ssid) {
        if (null == ssid) {
            return ssid;
        }
        return ssid.replace("\"", "");
    }

    private boolean isTargetSSID(String ssid) {
        if (mTargetSSID.equals(normalizeAndroidWifiSsid(ssid))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false once the wait has finished, so nothing is retried after the end. True means
     * the retry ran and the caller keeps waiting, with the timeout still as the bound.
     */
    private boolean tryReConnect() {
        if (mIsFinished.get()) {
            return false;
        }
        Log.e("xxxx", "tryReConnect");
        MyToaster.showToast(mContext, "tryReConnect", Toast.LENGTH_SHORT);
        if (mRetryRunnable != null) {
            mRetryRunnable.run();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Seconds between finish and the caller's callback. For example, success after 3 s runs the
     * callback at 8 s, and a 10 s timeout runs it at 15 s.
     */
    private static final int waitBeforeAuthorize = 5;

    /**
     * Only the broadcast receiver is removed here, not the network callback: the paths that end
     * without success remove it, and after success onLost does.
     */
    private void finish() {
        unregisterReceiver();
        if (null != mCallback) {
            // Posted on a new main-thread Handler, not on mTimeoutHandler, so a later init does
            // not cancel a callback that is already scheduled.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    mCallback.run();
                }
            }, waitBeforeAuthorize * 1000);
        }
    }
}
