/*
 * Key that also carries an icon resource id and a Resources object beside the base Key. The full
 * constructor hands the base class icon 0 and stores iconResId only here, so the id is read
 * through getIconResId while getIcon is the inherited lookup.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bralerix.inputmethod.keyboard.internal.KeyboardIconsSet;
import com.bralerix.inputmethod.keyboard.internal.KeyboardParams;

public class EmojiKey extends Key {
    private int mIconResId;
    private Resources mResources = null;

    public EmojiKey(Key key) {
        super(key);
        mIconResId = 0;
        // Only another EmojiKey supplies the extra fields; copying a plain Key leaves icon id 0
        // and Resources null.
        if (key instanceof EmojiKey) {
            mIconResId = ((EmojiKey) key).mIconResId;
            mResources = ((EmojiKey) key).mResources;
        }
    }

    public EmojiKey(KeyboardParams params, String label, String hintLabel, int iconResId,
                    int code, String text, int x, int y, int width, int height, int labelFlags,
                    int backgroundType, Resources resources) {
        super(params, label, hintLabel, 0, code, text,
                x, y, width, height, labelFlags, backgroundType);
        mIconResId = iconResId;
        mResources = resources;
    }

    @Override
    public Drawable getIcon(final KeyboardIconsSet iconSet, final int alpha) {
        return super.getIcon(iconSet, alpha);
    }

    public int getIconResId() {
        return mIconResId;
    }
}
