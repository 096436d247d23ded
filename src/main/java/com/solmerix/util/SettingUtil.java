/*
 * Wraps one private SharedPreferences file as a singleton for string settings, and offers static
 * helpers that keep normal and geo notifications in two separate serialized files through
 * SerializeUtil. Adding or removing loads the whole list, filters it by pid, rewrites the whole
 * file and returns the new count. I/O and class errors are logged and swallowed, so these helpers
 * do not throw them.
 */
package com.solmerix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solmerix.OkinawaCommon;
import com.solmerix.model.NotificationInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingUtil {
    public static final String TAG = SettingUtil.class.getSimpleName();

    //プリファレンス名
    public static final String PREF_NAME_SETTING = "SmadioAppsSetting";

    /**
     * Created once under the synchronized getInstance with the first caller's Context; later
     * contexts are ignored.
     */
    private static SettingUtil instance = null;
    private SharedPreferences setting = null;

    private SettingUtil(Context context) {
        this.setting = context.getSharedPreferences(PREF_NAME_SETTING, Context.MODE_PRIVATE);
    }

    public synchronized static SettingUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SettingUtil(context);
        }
        return instance;
    }

    public void setObject(String object, String key) {
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, object);
        // apply updates memory at once and writes to disk in the background, so objectForKey sees
        // the value right away.
        editor.apply();
    }

    /**
     * Returns defaultValue when the key has never been set.
     */
    public String objectForKey(String key, String defaultValue) {
        return setting.getString(key, defaultValue);
    }

    public static List<NotificationInfo> getNormalPushNotification(Context context) {
        return loadAllNotification(context, OkinawaCommon.normalPushNotificationsFileName);
    }

    public static List<NotificationInfo> getGeoPushNotification(Context context) {
        return loadAllNotification(context, OkinawaCommon.geoPushNotificationsFileName);
    }

    public static int addNormalPushNotification(Context context, NotificationInfo notificationInfo) {
        return addNotification(context, notificationInfo, OkinawaCommon.normalPushNotificationsFileName);
    }

    public static int addGeoPushNotification(Context context, NotificationInfo notificationInfo) {
        return addNotification(context, notificationInfo, OkinawaCommon.geoPushNotificationsFileName);
    }

    public static int removeNormalPushNotification(Context context, Integer id) {
        return removeNotification(context, id, OkinawaCommon.normalPushNotificationsFileName);
    }

    public static int removeGeoPushNotification(Context context, Integer id) {
        return removeNotification(context, id, OkinawaCommon.geoPushNotificationsFileName);
    }

    //////////////////////////////////////////////////////////////////

    private static List<NotificationInfo> loadAllNotification(Context context, String fileName) {
        // The result is never null: a missing file gives an empty list, and any read or class
        // error leaves it empty because addAll runs only after the whole file loads.
        List<NotificationInfo> notifications = new ArrayList<NotificationInfo>();
        try {
            List<NotificationInfo> loadNotifications = SerializeUtil.loadList(context, fileName);
            notifications.addAll(loadNotifications);
        } catch (FileNotFoundException fe) {
            Log.d(TAG, "FileNotFoundException: " + fileName);
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (ClassNotFoundException ce) {
            ce.printStackTrace();
        }

        return notifications;
    }

    /**
     * Replaces by pid. Example: stored pids 1, 2, 3 and a new record with pid 2 give 1, 3, new 2,
     * which is saved and returned as 3; the new record always goes last.
     */
    private static int addNotification(Context context, NotificationInfo notificationInfo, String fileName) {
        List<NotificationInfo> allNotifications = loadAllNotification(context, fileName);
        List<NotificationInfo> addAfterNotifications = new ArrayList<NotificationInfo>();

        // 同じIDの通知は置き換える
        for (NotificationInfo ni : allNotifications) {
            // equals compares Integer values, so ids above the small-integer cache still match,
            // which == would not guarantee.
            if (!ni.getPid().equals(notificationInfo.getPid())) {
                addAfterNotifications.add(ni);
            }
        }
        addAfterNotifications.add(notificationInfo);

        saveNotification(context, addAfterNotifications, fileName);

        return addAfterNotifications.size();
    }

    /**
     * Example: pids 1, 2, 3 and id 2 give 1, 3 and return 2, while an unknown id rewrites the same
     * list.
     */
    private static int removeNotification(Context context, Integer id, String fileName) {
        List<NotificationInfo> allNotifications = loadAllNotification(context, fileName);
        List<NotificationInfo> removeAfterNotifications = new ArrayList<NotificationInfo>();

        for (NotificationInfo ni : allNotifications) {
            if (!ni.getPid().equals(id)) {
                removeAfterNotifications.add(ni);
            }
        }

        saveNotification(context, removeAfterNotifications, fileName);

        return removeAfterNotifications.size();
    }

    /**
     * An IOException is only printed, so the counts that add and remove return come from the
     * in-memory list whatever the write did.
     */
    private static void saveNotification(Context context, List<NotificationInfo> notifications, String fileName) {
        try {
            SerializeUtil.saveList(context, notifications, fileName);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }
}
