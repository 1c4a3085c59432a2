package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.bralerix.theme.APKTheme;

/**
 * Preference keys and the static state the app and the keyboard share.
 */
public class Settings {
    public static final String WALLPAPER_DOWN = "pref_wallpaper_down";
    public static final String PREF_AD_OPTION = "pref_ad_option";
    public static final String PREF_APK_THEME_PACKAGE_NAME = "pref_apk_theme_package_name";
    public static final String PREF_EMOJI_KEY_STYLE = "pref_emoji_key_style";

    /** The installed theme package in use, or null for the built-in themes. */
    public static APKTheme ApkTheme;
    /** A custom theme's text color as a decimal int string, or null. */
    public static String CUSTOM_THEME_TEXT_COLOR;
    public static boolean THEME_COLOR_CHANGED;
    /** The emoji style: "0" for the system font, else the package of an emoji style. */
    public static String emojiKeyStyle = "0";
    /** Set when a change needs the keyboard views built again. */
    public static boolean restartIME;
    public static Typeface sThemeTypeface;

    public static String readWallpaperPath(SharedPreferences prefs, String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static int readAdOption(SharedPreferences prefs) {
        return prefs.getInt(PREF_AD_OPTION, 2);
    }

    public static String readApkThemePackageName(SharedPreferences prefs, String defValue) {
        return prefs.getString(PREF_APK_THEME_PACKAGE_NAME, defValue);
    }

    public static void setThemeFontType(Typeface typeface) {
        sThemeTypeface = typeface;
    }

    public static String readEmojiKeyStyle(SharedPreferences prefs) {
        return prefs.getString(PREF_EMOJI_KEY_STYLE, "0");
    }

    public static void writeEmojiKeyStyle(Context context, String style) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_EMOJI_KEY_STYLE, style).apply();
    }
}
