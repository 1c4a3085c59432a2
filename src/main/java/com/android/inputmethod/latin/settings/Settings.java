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
    public static final String WALLPAPER = "pref_wallpaper";
    public static final String WALLPAPER_TOP = "pref_wallpaper_top";
    public static final String WALLPAPER_DOWN = "pref_wallpaper_down";
    public static final String PREF_THEME_SETTING_ID = "pref_theme_setting_id";
    public static final String PREF_CUSTOM_THEME_TEXT_COLOR = "pref_custom_theme_text_color";
    public static final String PREF_CUSTOM_THEME_COLOR_CHANGED = "pref_custom_theme_color_changed";
    public static final String PREF_AD_OPTION = "pref_ad_option";
    public static final String PREF_APK_THEME_PACKAGE_NAME = "pref_apk_theme_package_name";
    public static final String PREF_EMOJI_KEY_STYLE = "pref_emoji_key_style";
    public static final String PREF_DICTIONARY_HAD_DOWNLOADED = "pref_dictionary_had_downloaded";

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
    /** The custom theme's whole, top (strip) and bottom (keys) background images, or null. */
    public static String WallpaperPath;
    public static String WallpaperPath_Top;
    public static String WallpaperPath_Down;

    public static String readWallpaperPath(SharedPreferences prefs, String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** A null value removes the key, so reading it gives the default again. */
    public static void writeWallpaperPath(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String readCustomThemeTextColor(SharedPreferences prefs, String defValue) {
        return prefs.getString(PREF_CUSTOM_THEME_TEXT_COLOR, defValue);
    }

    public static void writeCustomThemeTextColor(SharedPreferences prefs, String color) {
        prefs.edit().putString(PREF_CUSTOM_THEME_TEXT_COLOR, color).apply();
    }

    public static boolean readCustomThemeColorChanged(SharedPreferences prefs, boolean defValue) {
        return prefs.getBoolean(PREF_CUSTOM_THEME_COLOR_CHANGED, defValue);
    }

    public static void writeCustomThemeColorChanged(SharedPreferences prefs, boolean changed) {
        prefs.edit().putBoolean(PREF_CUSTOM_THEME_COLOR_CHANGED, changed).apply();
    }

    public static int readThemeSettingID(SharedPreferences prefs, int defValue) {
        return prefs.getInt(PREF_THEME_SETTING_ID, defValue);
    }

    public static void writeThemeSettingID(SharedPreferences prefs, int id) {
        prefs.edit().putInt(PREF_THEME_SETTING_ID, id).apply();
    }

    public static void writeApkThemePackageName(SharedPreferences prefs, String packageName) {
        prefs.edit().putString(PREF_APK_THEME_PACKAGE_NAME, packageName).apply();
    }

    /**
     * Saves the installed theme package and makes it the keyboard's theme; the keyboard builds its
     * views again.
     */
    public static void ApkThemeON(Context context, SharedPreferences prefs, String packageName) {
        writeApkThemePackageName(prefs, packageName);
        Context themeContext = APKTheme.getContextFromPackageName(context, packageName);
        ApkTheme = themeContext != null ? new APKTheme(themeContext) : null;
        restartIME = true;
    }

    /** Back to the built-in themes. */
    public static void ApkThemeOFF(SharedPreferences prefs) {
        writeApkThemePackageName(prefs, null);
        ApkTheme = null;
        setThemeFontType(null);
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

    public static void writeDictionaryHadDownloaded(Context context, boolean downloaded) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_DICTIONARY_HAD_DOWNLOADED, downloaded).apply();
    }

    /** Whether the setting stored under the key is still to be marked as new. */
    public static boolean readUpdateModuleFirstNeedTagged(SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, true);
    }

    public static void writeUpdateModuleFirstNoNeedTagged(SharedPreferences prefs, String key) {
        prefs.edit().putBoolean(key, false).apply();
    }
}
