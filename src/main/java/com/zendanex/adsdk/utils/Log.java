package com.zendanex.adsdk.utils;

/** The ad SDK's log. */
public class Log {
    private static final String TAG = "ADSDK";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
