/*
 * Writes error logs under one fixed tag; the throwable form logs its message, or "null" when it
 * has none, together with the stack trace.
 */
package com.xmht.lockscreen.utils;

import android.util.Log;

public class LOG {
    private static final String TAG = "LOG";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
