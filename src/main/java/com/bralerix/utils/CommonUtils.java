/*
 * Small lookups about the device and app: launcher activities, the device id, locale parts and the
 * app's version code.
 */
package com.bralerix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Locale;

public class CommonUtils {
    /** The activities that the launcher shows. */
    public static List<ResolveInfo> queryLauncherActivities(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Flag 0 asks for no extra match info.
        return pm.queryIntentActivities(intent, 0);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getUID(context);
    }

    /** The device's language, such as "en". */
    public static String getPhoneLan(Context context) {
        // Taken from the default locale, so the context is not used; getCountry does the same.
        return Locale.getDefault().getLanguage();
    }

    /** The device's country, such as "US". */
    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 instead of throwing if the app's own package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
