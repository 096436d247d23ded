package com.solmerix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Toast entry point taking a message and a Toast duration (LENGTH_SHORT or LENGTH_LONG).
 */
public class MyToaster {
    public static void showToast(Context context, CharSequence message, int duration) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message, duration));
    }
}
