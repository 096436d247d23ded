package com.solmerix;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Waits until the Wi-Fi radio reports enabled or the timeout passes, then runs the callback once.
 */
public class WaitWifiEnabled {
    private Context mContext;
    private boolean mIsFinished;
    private int mWaitSeconds;

    public WaitWifiEnabled init(final Context context) {
        mContext = context;
        mIsFinished = false;
        mWaitSeconds = 10;
        return this;
    }

    public WaitWifiEnabled setWaitSecondes(final int seconds) {
        mWaitSeconds = seconds;
        return  this;
    }

    public WaitWifiEnabled wait(final Runnable callback) {
        final WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        // The polling thread checks without sleeping and leaves the loop only once Wi-Fi is
        // enabled, even after the timeout has fired.
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    if (wifiManager.isWifiEnabled()) {
                        if (!mIsFinished) {
                            mIsFinished = true;
                            // From this path the callback runs on the polling thread. From the
                            // timeout it runs on the main thread.
                            callback.run();
                        }
                        break;
                    }
                }
            }
        }).start();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (!mIsFinished) {
                    mIsFinished = true;
                    callback.run();
                }
            }
        }, mWaitSeconds  * 1000);
        return  this;
    }
}
