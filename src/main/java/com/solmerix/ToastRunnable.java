/*
 * Shows one Toast with the context, message and duration captured at construction; MyToaster posts
 * it to the main looper, so toasts can be requested from any thread.
 */
package com.solmerix;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Context context;
    final CharSequence message;
    final int duration;

    ToastRunnable(Context context, CharSequence message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, duration).show();
    }
}
