/*
 * Holds one key's fixed values: what it shows, the code or text it sends, its background type and
 * its drawn rectangle. The full constructor turns a layout cell into that rectangle by taking the
 * gaps off. isOnKey tests a touch point against that same rectangle, so drawing and hit-testing
 * agree. All fields are final, so a key does not change once built.
 */
package com.bralerix.inputmethod.keyboard;

import android.graphics.drawable.Drawable;

import com.bralerix.inputmethod.keyboard.internal.KeyboardIconsSet;
import com.bralerix.inputmethod.keyboard.internal.KeyboardParams;

/**
 * One key: its label or icon, the code or text it sends, and its place on the keyboard.
 */
public class Key {
    /**
     * Chooses which of the view's two backgrounds a key gets; any value other than FUNCTIONAL is
     * drawn with the normal one.
     */
    public static final int BACKGROUND_TYPE_NORMAL = 0;
    public static final int BACKGROUND_TYPE_FUNCTIONAL = 1;

    private final String mLabel;
    private final String mHintLabel;
    private final int mIconId;
    private final int mCode;
    private final String mOutputText;
    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;
    private final int mLabelFlags;
    private final int mBackgroundType;

    /**
     * Copies every field, including the rectangle already shrunk by the gaps, so no gap is taken
     * off twice.
     */
    public Key(Key key) {
        mLabel = key.mLabel;
        mHintLabel = key.mHintLabel;
        mIconId = key.mIconId;
        mCode = key.mCode;
        mOutputText = key.mOutputText;
        mX = key.mX;
        mY = key.mY;
        mWidth = key.mWidth;
        mHeight = key.mHeight;
        mLabelFlags = key.mLabelFlags;
        mBackgroundType = key.mBackgroundType;
    }

    /**
     * x, y, width and height give the key's cell; the key itself leaves the params' gaps around it.
     */
    public Key(KeyboardParams params, String label, String hintLabel, int iconId, int code,
               String outputText, int x, int y, int width, int height, int labelFlags,
               int backgroundType) {
        mLabel = label;
        mHintLabel = hintLabel;
        mIconId = iconId;
        mCode = code;
        mOutputText = outputText;
        // Half the gap goes on each side: a cell at x 0, 108 wide, with a horizontal gap of 10
        // gives a key from x 5 to 103, leaving 10 between neighbours.
        mX = x + params.mHorizontalGap / 2;
        mY = y + params.mVerticalGap / 2;
        mWidth = width - params.mHorizontalGap;
        mHeight = height - params.mVerticalGap;
        mLabelFlags = labelFlags;
        mBackgroundType = backgroundType;
    }

    /**
     * Returns null when the set gives no drawable, as it does for icon id 0; the alpha is set on
     * the returned drawable itself.
     */
    public Drawable getIcon(KeyboardIconsSet iconSet, int alpha) {
        Drawable icon = iconSet.getIconDrawable(mIconId);
        if (icon != null) {
            icon.setAlpha(alpha);
        }
        return icon;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getCode() {
        return mCode;
    }

    public String getOutputText() {
        return mOutputText;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getBackgroundType() {
        return mBackgroundType;
    }

    /**
     * Left and top edges are inside and right and bottom edges outside, so a point on a shared
     * edge belongs to only one key; points in the gaps belong to none.
     */
    public boolean isOnKey(int x, int y) {
        return x >= mX && x < mX + mWidth && y >= mY && y < mY + mHeight;
    }
}
