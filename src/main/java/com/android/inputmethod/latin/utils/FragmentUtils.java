package com.android.inputmethod.latin.utils;

import com.android.inputmethod.latin.settings.DebugSettings;

public class FragmentUtils {
    /** Only the app's own settings fragments may be opened by name. */
    public static boolean isValidFragment(String fragmentName) {
        return DebugSettings.class.getName().equals(fragmentName);
    }
}
