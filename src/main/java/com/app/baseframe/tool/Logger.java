package com.app.baseframe.tool;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {

    private static final String TAG = "drugshop";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
