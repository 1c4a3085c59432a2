package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.bralerix.ikeyboarduirestruct.updatemanager.UpdateManager;
import com.ixlefen.hermes.keyboard.R;

/**
 * The keyboard's settings. The web search suggestions are new: their entry carries a red dot
 * until it is first tapped.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.english_ime_settings);
        addPreferencesFromResource(R.xml.prefs);
        UpdateManager.setUpdateSettingModuleState(this, PreferenceManager.getDefaultSharedPreferences(this),
                findPreference("sSearchSuggestionKey"), R.drawable.search_icon_search, null);
    }
}
