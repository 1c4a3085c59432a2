package com.bralerix.inputmethod.keyboard.internal;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Keys name their icons by drawable id; 0 is no icon.
 */
public final class KeyboardIconsSet {
    private final Resources mResources;

    public KeyboardIconsSet(Resources resources) {
        mResources = resources;
    }

    public Drawable getIconDrawable(int iconId) {
        return iconId == 0 ? null : mResources.getDrawable(iconId).mutate();
    }
}
