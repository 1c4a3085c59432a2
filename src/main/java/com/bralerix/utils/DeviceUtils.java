/*
 * Reads the Android id from secure settings through the context's content resolver.
 */
package com.bralerix.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    /** The device's id (ANDROID_ID). */
    public static String getUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
