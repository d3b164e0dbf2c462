package com.app.baseframe.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.app.yuanshi.MainApplication;

/**
 * Toasts from anywhere, on the application's context and the main thread; a new toast replaces the
 * one still showing.
 */
public class MyToast {

    private static Toast toast;

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void show(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(msg, duration);
                }
            });
        }
    }

    private static void showNow(String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MainApplication.getInstance(), msg, duration);
        toast.show();
    }
}
