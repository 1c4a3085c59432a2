/*
 * Wraps a built list of keys together with the shift state it was built for, and finds the key
 * under a touch point. It keeps the params' own list object rather than a new list.
 */
package com.bralerix.inputmethod.keyboard;

import com.android.inputmethod.keyboard.ProximityInfo;
import com.bralerix.inputmethod.keyboard.internal.KeyboardParams;

import java.util.List;

public class Keyboard {
    public final boolean mShifted;
    private final List<Key> mKeys;
    private final ProximityInfo mProximityInfo;

    public Keyboard(KeyboardParams params, boolean shifted) {
        mShifted = shifted;
        mKeys = params.mKeys;
        mProximityInfo = new ProximityInfo();
    }

    public List<Key> getKeys() {
        return mKeys;
    }

    /**
     * Scans in list order and returns the first key containing the point, or null when the point
     * falls in a gap or outside every key.
     */
    public Key getKey(int x, int y) {
        for (Key key : mKeys) {
            if (key.isOnKey(x, y)) {
                return key;
            }
        }
        return null;
    }

    public ProximityInfo getProximityInfo() {
        return mProximityInfo;
    }
}
