/*
 * Lists the dictionaries defined by three parallel resource arrays, each with a flag saying
 * whether its main dictionary is available, above a row that opens the input method language
 * settings. onCreateView computes the flags, builds the views, and takes the list adapter from the
 * DownloadManager singleton, creating it only on first use. onResume recomputes the flags in place
 * and refreshes the enabled-language label, and onDestroy re-attaches the adapter to the
 * application context. downloadDictionary only sets a flag, and the next onCreateView consumes it.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.utils.DictionaryInfoUtils;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.download.DownloadManager;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.utils.LogForTest;

public class DictionaryFragment extends Fragment {
    /**
     * One flag per entry of dictName. onResume overwrites this same array instead of allocating a
     * new one.
     */
    private boolean[] dictIsAvailable;
    /**
     * Index i of dictName and dictKey describe the same dictionary. The loops run to
     * dictName.length, so dictKey must be at least that long. packageName is passed whole to every
     * lookup.
     */
    private String[] dictName, dictKey, packageName;
    private ListView myListView;
    private DictionaryAdapter mDictionaryAdapter;
    private RelativeLayout mRelativeLayout;
    private InputMethodLanguageSetting inputMethodLanguageSetting;
    private TextView selectedCountry;
    /**
     * Set by downloadDictionary and cleared once the download is started in onCreateView.
     */
    private boolean isGoToDownload = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dictName = getResources().getStringArray(R.array.all_country);
        dictKey = getResources().getStringArray(R.array.languageKey);
        packageName = getResources().getStringArray(R.array.packageName);
        dictIsAvailable = new boolean[dictName.length];

        for (int i = 0; i < dictName.length; i++) {
            // Checks availability per dictionary key. For example, with three entries in
            // all_country, three lookups fill indices 0 to 2.
            dictIsAvailable[i] = DictionaryInfoUtils.
                    getMainDictionaryNamedIfAvailableForLocale(getActivity(), dictKey[i], packageName);
        }

        View view = inflater.inflate(R.layout.fragment_dict_setting, container, false);
        myListView = (ListView) view.findViewById(R.id.dict_listview);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.input_languages_line);
        inputMethodLanguageSetting = new InputMethodLanguageSetting(getActivity());
        selectedCountry = (TextView) view.findViewById(R.id.dict_language_extra_title);
        // Concatenating with an empty string turns whatever label is returned into a String before
        // it is shown.
        selectedCountry.setText("" + inputMethodLanguageSetting.getEnabledSubtypesLabel());

        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodLanguageSetting.goInputMethodSetting();
                // The analytics event is logged after the settings screen has been requested.
                AnalyseEvent.LogEvent(getActivity(),"app_setting_dictionary", "switch" );
            }
        });

        DownloadManager downloadManager = DownloadManager.getInstance();
        // The adapter lives in the DownloadManager singleton and is reused by later fragment
        // instances, which hand it their activity and the availability built above.
        mDictionaryAdapter = downloadManager.getDictionaryAdapter();
        // if mDictionaryAdapter is null, it is the first time to initalize it.
        if (mDictionaryAdapter == null) {
            mDictionaryAdapter = new DictionaryAdapter(getActivity(), dictIsAvailable, dictName, packageName);
            downloadManager.setDictionaryAdapter(mDictionaryAdapter);
        } else {
            // A reused adapter gets this fragment's activity and the availability array just
            // computed.
            mDictionaryAdapter.attach(getActivity(), dictIsAvailable);
        }

        myListView.setAdapter(mDictionaryAdapter);

        // Start a download that was requested through downloadDictionary()
        if (isGoToDownload) {
            mDictionaryAdapter.downloadLocalDictionary();
            // Clearing the flag here means a later recreation of the view does not start the
            // download a second time.
            isGoToDownload = false;
        }

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        LogForTest.logW("dictFragment : onResume");
        // Runs after onCreateView has filled dictName, so the arrays are not null here. The flags
        // are refreshed because the user may have installed a dictionary while away.
        for (int i = 0; i < dictName.length; i++) {
            dictIsAvailable[i] = DictionaryInfoUtils.
                    getMainDictionaryNamedIfAvailableForLocale(getActivity(), dictKey[i], packageName);
        }

        // if they come back from Google Play
        mDictionaryAdapter.backFromGooglePlay();
        // Refreshes the label because the enabled languages may have changed in the settings
        // screen opened from the row above.
        selectedCountry.setText("" + inputMethodLanguageSetting.getEnabledSubtypesLabel());
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The adapter outlives this page: it keeps the application context, not the activity.
        mDictionaryAdapter.attach(getActivity().getApplicationContext(), dictIsAvailable);
        super.onDestroy();
    }

    /**
     * Only records the request. If the view already exists, nothing starts until onCreateView runs
     * again.
     */
    public void downloadDictionary() {
        isGoToDownload = true;
    }
}
