/*
 * Shows the list of dictionaries with their availability, plus the label of the enabled input
 * languages. onCreate reads three parallel resource arrays and computes one availability flag per
 * dictionary name. It hands the flag array to a DictionaryAdapter, which keeps it by reference.
 * onResume recomputes the flags into that same array and asks the adapter to rebind, so returning
 * from another screen refreshes both the list and the label. Tapping the language line opens the
 * input method language settings.
 */
package com.android.inputmethod.latin.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.DictionaryInfoUtils;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.utils.LogForTest;

public class DictionaryActivity extends Activity {

    private ListView myListView;

    private DictionaryAdapter mDictionaryAdapter;

    private String[] dictName;

    private String[] dictKey;

    private String[] packageName;

    /**
     * One flag per entry of dictName, at the same index; the adapter reads this exact array.
     */
    private boolean[] dictIsAvailable;

    private TextView selectedCountry;

    private RelativeLayout mRelativeLayout;

    private InputMethodLanguageSetting inputMethodLanguageSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        dictName = getResources().getStringArray(R.array.all_country);
        dictKey = getResources().getStringArray(R.array.languageKey);
        packageName = getResources().getStringArray(R.array.packageName);
        setContentView(R.layout.fragment_dict_setting);
        dictIsAvailable = new boolean[dictName.length];

        // dictKey is indexed with dictName's index, so the languageKey array must have at least as
        // many entries as all_country.
        for (int i = 0; i < dictName.length; i++) {
            dictIsAvailable[i] =
                    DictionaryInfoUtils.getMainDictionaryNamedIfAvailableForLocale(this,
                            dictKey[i], packageName);
        }
        myListView = (ListView) findViewById(R.id.dict_listview);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.input_languages_line);
        inputMethodLanguageSetting = new InputMethodLanguageSetting(this);
        selectedCountry = (TextView) findViewById(R.id.dict_language_extra_title);
        // Concatenating "" turns the label, whatever its type, into a String for setText.
        selectedCountry.setText(inputMethodLanguageSetting.getEnabledSubtypesLabel() + "");

        mRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMethodLanguageSetting.goInputMethodSetting();
            }
        });

        mDictionaryAdapter =
                new DictionaryAdapter(this, dictIsAvailable, dictName, packageName);
        myListView.setAdapter(mDictionaryAdapter);

        getActionBar().setHomeButtonEnabled(true);// 设置返回键可用
    }

    /**
     * Home closes this screen; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        LogForTest.logW("dictFragment : onResume");
        // Writes into the array the adapter already holds, so the adapter sees the new flags
        // without attach.
        for (int i = 0; i < dictName.length; i++) {
            dictIsAvailable[i] =
                    DictionaryInfoUtils.getMainDictionaryNamedIfAvailableForLocale(this,
                            dictKey[i], packageName);
        }
        mDictionaryAdapter.backFromGooglePlay();
        selectedCountry.setText(inputMethodLanguageSetting.getEnabledSubtypesLabel() + "");
        super.onResume();
    }
}
