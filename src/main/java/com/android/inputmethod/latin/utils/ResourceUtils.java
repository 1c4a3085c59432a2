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

    /** A tile of the "more options" popup. */
    public static int getMoreOptionsPopupWindowItemHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.more_option_item_height);
    }

    /** A page of the "more options" popup: two rows of tiles. */
    public static int getMoreOptionsPopupWindowPageHeight(Context context) {
        return getMoreOptionsPopupWindowItemHeight(context) * 2;
    }
}
