/*
 * Small helpers: reading an application meta-data value from the manifest as text, and testing a
 * string for null or empty.
 */
package com.bralerix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class StringUtils {
    /**
     * Reads a meta-data value of the application from the manifest; null when it is not there.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data into text, so an integer 5 comes back
                // as "5".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package only prints the trace and falls through to
            // return null.
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
