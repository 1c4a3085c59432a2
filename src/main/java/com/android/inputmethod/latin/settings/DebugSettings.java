/*
 * Shows the debug preference screen, built from the prefs_for_debug XML resource when the fragment
 * is created.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.ixlefen.hermes.keyboard.R;

/** The debug settings: the debug mode. */
public class DebugSettings extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_for_debug);
    }
}
