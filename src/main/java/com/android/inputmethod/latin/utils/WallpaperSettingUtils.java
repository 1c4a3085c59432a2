package com.android.inputmethod.latin.utils;

import android.os.Environment;

import java.io.File;

public class WallpaperSettingUtils {
    /**
     * The folder for the app's downloaded and made files; it ends with a separator.
     */
    public static String getTempSaveDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "HermesKeyboard");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
