/*
 * Sets or clears the launcher icon badge count through ShortcutBadger, where clearing is just a
 * count of zero.
 */
package com.solmerix.util;

import android.content.Context;
import android.util.Log;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtil {
    private static String TAG = BadgeUtil.class.getSimpleName();

    /**
     * アイコンのバッジの通知カウントをクリアする
     * @param context 対象アプリのコンテキスト
     */
    public static void clearIconBadgeNumber(Context context){
        setIconBadgeNumber(context, 0);
    }

    /**
     * アイコンのバッジに通知カウントをセットする
     * @param context 対象アプリのコンテキスト
     * @param count カウント
     */
    public static void setIconBadgeNumber (Context context, int count){
        Log.d(TAG, "setIconBadgeNumber: " + count);
        // The count is logged first, and a null context then makes the call do nothing.
        if (context == null) {
            return;
        }
        ShortcutBadger.applyCount(context, count);
    }
}
