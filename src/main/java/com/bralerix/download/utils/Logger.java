package com.bralerix.download.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
