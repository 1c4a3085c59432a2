package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ixlefen.hermes.keyboard.R;

public final class ResourceUtils {
    public static int getDefaultKeyboardWidth(Resources res, Context context) {
        return res.getDisplayMetrics().widthPixels;
    }

    public static int getCurrentSettingKeyboardHeight(Resources res, Context context) {
        return res.getDimensionPixelSize(R.dimen.keyboardHeight);
    }
}
