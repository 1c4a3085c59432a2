package com.bralerix.utils;

import android.content.Context;

public class DataTools {
    /** Density-independent pixels in pixels of this screen. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
