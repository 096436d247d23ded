/*
 * Waits for one SCAN_RESULTS_AVAILABLE_ACTION broadcast, or until the timeout, and then runs the
 * callback once on the main thread. No scan is started here; the code only listens. The caller
 * chains init, the optional setWaitSecondes and wait.
 */
package com.solmerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

public class WaitWifiScan {
    private Context mContext;
    /**
     * A plain boolean is enough, because the receiver and the timeout both run on the main thread.
     */
    private boolean mIsFinished;
    private int mWaitSeconds;
    private Runnable mCallback;
    private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Cancels the timeout and the receiver of an earlier wait so the instance can be reused.
     */
    public WaitWifiScan init(final Context context) {
        mContext = context;
        mIsFinished = false;
        mWaitSeconds = 10;
        mTimeoutHandler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        return  this;
    }

    public WaitWifiScan setWaitSecondes(final int seconds) {
        mWaitSeconds = seconds;
        return  this;
    }

    public WaitWifiScan wait(final Runnable callback) {
        mContext.registerReceiver(mScanResultsReceiver,new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        mCallback = callback;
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

    private final BroadcastReceiver mScanResultsReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any scan-results broadcast ends the wait. Its extras are not checked.
            if (!mIsFinished) {
                mIsFinished = true;
                unregisterReceiver();
                mCallback.run();
            }
        }
    };

    private void unregisterReceiver() {
        try {
            mContext.unregisterReceiver(mScanResultsReceiver);
        } catch (IllegalArgumentException e) {
            //nop
        }
    }
}
