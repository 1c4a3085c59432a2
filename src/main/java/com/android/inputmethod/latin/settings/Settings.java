package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;

/**
 * Preference keys and the static state the app and the keyboard share.
 */
public class Settings {
    public static final String WALLPAPER_DOWN = "pref_wallpaper_down";
    public static final String PREF_AD_OPTION = "pref_ad_option";

    public static String readWallpaperPath(SharedPreferences prefs, String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static int readAdOption(SharedPreferences prefs) {
        return prefs.getInt(PREF_AD_OPTION, 2);
    }
}
