package com.solmerix;

import android.content.Context;

/**
 * Toast entry point taking a message and a duration in seconds.
 */
public class MyToaster {
    public static void showToast(Context context, CharSequence message, int seconds) {
    }
}
