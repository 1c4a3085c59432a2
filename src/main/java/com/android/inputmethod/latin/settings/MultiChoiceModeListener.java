/*
 * Extends ActionMode.Callback with one extra callback that reports an item becoming checked or
 * unchecked, given its position and id; it is marked for the Honeycomb API level.
 */
package com.android.inputmethod.latin.settings;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public interface MultiChoiceModeListener extends ActionMode.Callback {
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
}
