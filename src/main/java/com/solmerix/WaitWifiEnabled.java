/*
 * Waits until WifiManager reports Wi-Fi enabled, or until the timeout. A background thread polls
 * isWifiEnabled while a main-thread timeout runs in parallel. Both race on mIsFinished, so the
 * callback runs at most once per wait.
 */
package com.solmerix;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public class WaitWifiEnabled {
    private Context mContext;
    // set once, from the polling thread or the main thread
    private final AtomicBoolean mIsFinished = new AtomicBoolean();
    private int mWaitSeconds;
    private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Resets the flag and cancels the timeout of an earlier wait, so the instance can be reused.
     */
    public WaitWifiEnabled init(final Context context) {
        mContext = context;
        mIsFinished.set(false);
        mWaitSeconds = 10;
        mTimeoutHandler.removeCallbacksAndMessages(null);
        return this;
    }

    public WaitWifiEnabled setWaitSecondes(final int seconds) {
        mWaitSeconds = seconds;
        return  this;
    }

    public WaitWifiEnabled wait(final Runnable callback) {
        final WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        // The polling thread checks without sleeping and leaves the loop once Wi-Fi is enabled
        // or the timeout has fired.
        new Thread(new Runnable() {
            public void run() {
                while (!mIsFinished.get()) {
                    if (wifiManager.isWifiEnabled()) {
                        if (mIsFinished.compareAndSet(false, true)) {
                            // When Wi-Fi comes on first, the callback runs on the polling thread,
                            // not on the main thread. A callback that touches the UI has to post
                            // to the main thread itself.
                            callback.run();
                        }
                        break;
                    }
                }
            }
        }).start();
        mTimeoutHandler.postDelayed(new Runnable() {
            public void run() {
                // Setting the flag here also ends the polling loop, whose condition reads the same
                // flag.
                if (mIsFinished.compareAndSet(false, true)) {
                    callback.run();
                }
            }
        }, mWaitSeconds  * 1000);
        return  this;
    }
}
