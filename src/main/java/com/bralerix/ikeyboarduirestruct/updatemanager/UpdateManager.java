/*
 * Puts a red-dot marker on a settings preference until the user first taps it. The "seen" flag is
 * stored in shared preferences under the preference's key plus a fixed suffix. For example, key
 * "theme" is stored as "theme_updated_tagged". Tapping clears the dot, saves the flag and runs the
 * optional callback. A null preference leaves everything untouched.
 */
package com.bralerix.ikeyboarduirestruct.updatemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.android.inputmethod.latin.settings.Settings;
import com.bralerix.ikeyboarduirestruct.view.RedDotImageView;

public class UpdateManager {

    private static final String UPDATE_SUFIX = "_updated_tagged";

    public static void setUpdateSettingModuleState(
            final android.content.Context context,
            final android.content.SharedPreferences prefs, final Preference
            moduleItem,
            int srcIcon, final Runnable callback) {
        if (moduleItem != null) {
            final String updateModulePrefKey = moduleItem.getKey()
                    + UPDATE_SUFIX;
            final RedDotImageView img = new RedDotImageView(context);
            img.setImageSource(srcIcon);
            // The dotted icon is set only while the stored flag still asks for tagging; otherwise
            // the preference keeps its existing icon.
            if (Settings.readUpdateModuleFirstNeedTagged(prefs,
                    updateModulePrefKey)) {
                img.setDisplayRedDotVisibility();
                moduleItem.setIcon(img.getDrawable());
            }
            moduleItem.setOnPreferenceClickListener(new Preference
                    .OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    img.setDisplayRedDotInVisibility();
                    moduleItem.setIcon(img.getDrawable());
                    Settings.writeUpdateModuleFirstNoNeedTagged(prefs,
                            updateModulePrefKey);
                    if (callback != null) callback.run();
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }
}
