/*
 * On any broadcast it receives, calls MainActivity.startForegroundGeoPushService without checking
 * the intent's action.
 */
package com.solmerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.startForegroundGeoPushService(context);
    }
}
