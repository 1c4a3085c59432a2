package com.android.inputmethod.latin.utils;

import android.content.Context;

import java.io.File;

public class DictionaryInfoUtils {
    /**
     * Whether the main dictionary of the locale is on the device: main_LOCALE.mp3 in the download
     * folder, where the keyboard reads it.
     */
    public static boolean getMainDictionaryNamedIfAvailableForLocale(Context context, String localeKey, String[] packageNames) {
        return new File(WallpaperSettingUtils.getTempSaveDir() + "main_" + localeKey + ".mp3").isFile();
    }
}
