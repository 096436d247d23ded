package com.solmerix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Toast entry point taking a message and a duration in seconds.
 */
public class MyToaster {
    public static void showToast(Context context, CharSequence message, int seconds) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message, seconds));
    }
}
