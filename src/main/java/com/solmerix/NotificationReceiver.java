/*
 * Handles the broadcast sent when the user dismisses a push notification. The pid carried in the
 * intent is removed from the stored normal pushes, and the app icon badge is set to the count that
 * remains. Other actions are ignored.
 */
package com.solmerix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solmerix.util.BadgeUtil;
import com.solmerix.util.SettingUtil;

public class NotificationReceiver extends BroadcastReceiver {
    final String TAG = NotificationReceiver.class.getSimpleName();

    public static final String DeleteNotification = "com.okinawaclip.android.app.DeleteNotification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case DeleteNotification: {
                Log.d(TAG, "action: DeleteNotification");

                // A missing extra reads as -1 and is skipped.
                int pid = intent.getIntExtra(OkinawaCommon.argPushIdKey, -1);
                if (pid >= 0) {
                    int count = SettingUtil.removeNormalPushNotification(context, pid);
                    BadgeUtil.setIconBadgeNumber(context, count);
                }
                break;
            }
        }
    }
}
