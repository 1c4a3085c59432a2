/*
 * Finds this app's own entry among the system's input methods by package name. It uses that entry
 * to list the enabled subtypes' display names or to open the system subtype settings. Both methods
 * look the entry up again on each call. When it is missing, the label falls back to the device
 * locale's name, and the settings open without naming this input method.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The keyboard's input languages: the ones enabled in the system settings, and the way there.
 */
public class InputMethodLanguageSetting {
    private final Context mContext;
    private final InputMethodManager mImm;

    public InputMethodLanguageSetting(Context context) {
        mContext = context;
        mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private InputMethodInfo getInputMethodInfo() {
        // Returns the first input method whose package is this app's, or null when there is none.
        for (InputMethodInfo imi : mImm.getInputMethodList()) {
            if (imi.getPackageName().equals(mContext.getPackageName())) {
                return imi;
            }
        }
        return null;
    }

    /**
     * The enabled languages' names, joined with ", "; with none chosen, the keyboard follows the
     * system language.
     */
    public String getEnabledSubtypesLabel() {
        InputMethodInfo imi = getInputMethodInfo();
        List<String> names = new ArrayList<String>();
        if (imi != null) {
            // Passing true also counts subtypes enabled implicitly, such as those that follow the
            // system language.
            for (InputMethodSubtype subtype : mImm.getEnabledInputMethodSubtypeList(imi, true)) {
                names.add(subtype.getDisplayName(mContext, imi.getPackageName(), imi.getServiceInfo().applicationInfo).toString());
            }
        }
        return names.isEmpty() ? Locale.getDefault().getDisplayName() : TextUtils.join(", ", names);
    }

    /** Opens the system's choice of this keyboard's languages. */
    public void goInputMethodSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        InputMethodInfo imi = getInputMethodInfo();
        if (imi != null) {
            intent.putExtra(android.provider.Settings.EXTRA_INPUT_METHOD_ID, imi.getId());
        }
        // Needed because the context may be a service or the application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
