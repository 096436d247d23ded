/*
 * Waits until Wi-Fi disconnects from the target SSID, watching STATE_CHANGE broadcasts with a
 * main-thread timeout as the bound. The caller chains init, setTargetSSID, the optional
 * setWaitSecondes and wait. The receiver and the timeout share mIsFinished, and each of them
 * removes the receiver before running the callback.
 */
package com.solmerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Waits until a STATE_CHANGE broadcast reports DISCONNECTED while the current SSID equals the
 * target (or is already unknown), or until the timeout. The callback runs at most once, with no
 * extra delay.
 */
public class WaitWifiDisconnected {
    private Context mContext;
    /**
     * A plain boolean is enough here: the timeout runs on the main looper, and a receiver
     * registered without a Handler also runs on the main thread.
     */
    private boolean mIsFinished;
    private int mWaitSeconds;
    private ConnectivityManager mConnectivityManager;
    private WifiManager mWifiManager;
    private String mTargetSSID;
    private Runnable mCallback;
    private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Cancels a pending timeout and a receiver left by an earlier wait so the instance can be
     * reused. The target SSID and the callback keep their earlier values.
     */
    public WaitWifiDisconnected init(final Context context) {
        mContext = context;
        mIsFinished = false;
        mWaitSeconds = 10;
        mTimeoutHandler.removeCallbacksAndMessages(null);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService (Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        unregisterReceiver();
        return  this;
    }

    public WaitWifiDisconnected setTargetSSID(final String ssid) {
        // Stored without quotes, to match the normalized SSID that isTargetSSID compares.
        mTargetSSID = normalizeAndroidWifiSsid(ssid);
        return  this;
    }

    public WaitWifiDisconnected setWaitSecondes(final int seconds) {
        mWaitSeconds = seconds;
        return  this;
    }

    /**
     * Returns at once. The callback runs on the main thread from either the receiver or the
     * timeout, whichever comes first.
     */
    public WaitWifiDisconnected wait(final Runnable callback) {
        mCallback = callback;
        mContext.registerReceiver(mDisconnectingListener, new IntentFilter("android.net.wifi.STATE_CHANGE"));
        mTimeoutHandler.postDelayed(new Runnable() {
            public void run() {
                if (!mIsFinished) {
                    mIsFinished = true;
                    unregisterReceiver();
                    mCallback.run();
                }
            }
        }, mWaitSeconds  * 1000);
        return this;
    }

    private BroadcastReceiver mDisconnectingListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"android.net.wifi.STATE_CHANGE".equals(intent.getAction())){
                return;
            }
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            String ssid = null;
            // Only Wi-Fi broadcasts count.
            if (ConnectivityManager.TYPE_WIFI != networkInfo.getType()){
                return;
            }
            boolean isConnected = networkInfo.isConnected();
            boolean isConnecting = networkInfo.isConnectedOrConnecting();

            if (mWifiManager.getConnectionInfo() != null) {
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
            Log.e("xxxx", "isConnecting = " + isConnecting+" / isConnected = " + isConnected + " / ssid = " + ssid + " / stateName = " + stateName + " / target = " +mTargetSSID);
            // Only DISCONNECTED counts. DISCONNECTING and other states are ignored. Once the
            // network is gone WifiInfo may report the unknown SSID instead of the target's.
            if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                // Example: the target is Office and a DISCONNECTED broadcast reports "\"Office\"",
                // which normalizes to a match, so the callback runs. If it reports "\"Home\"",
                // nothing happens and the wait goes on until the timeout.
                if (isTargetSSID(ssid) || "<unknown ssid>".equals(ssid)) {
                    if (!mIsFinished) {
                        mIsFinished = true;
                        unregisterReceiver();
                        mCallback.run();
                    }
                }
            }
        }
    };

    /**
     * The catch lets init call this before any receiver has been registered.
     */
    private void unregisterReceiver() {
        try {
            mContext.unregisterReceiver(mDisconnectingListener);
        } catch (IllegalArgumentException e) {
            //nop
        }
    }

    private String normalizeAndroidWifiSsid(final String ssid) {
        if (null == ssid) {
            return ssid;
        }
        // Every double quote is removed, so "\"Office\"" becomes Office.
        return ssid.replace("\"", "");
    }

    private boolean isTargetSSID(final String ssid) {
        if (mTargetSSID.equals(normalizeAndroidWifiSsid(ssid))) {
            return true;
        } else {
            return false;
        }
    }
}
