package com.bralerix.inputmethod.keyboard.internal;

import com.bralerix.inputmethod.keyboard.Key;

import java.util.ArrayList;

/**
 * A keyboard's size, the gaps between its keys, and the keys themselves.
 */
public class KeyboardParams {
    public int mOccupiedWidth;
    public int mOccupiedHeight;
    public int mHorizontalGap;
    public int mVerticalGap;
    public final ArrayList<Key> mKeys = new ArrayList<Key>();
}
