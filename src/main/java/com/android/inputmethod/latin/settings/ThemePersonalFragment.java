/*
 * Shows the installed themes in a grid fed by a ThemeAdapter, and hides a scan progress bar once
 * ThemeManager reports that the scan has finished. The fragment listens to ThemeManager from
 * onCreate to onDestroy. It builds a fresh adapter on each resume and drops it on pause, so a
 * finished scan refreshes the grid only while the page is resumed.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.ixlefen.hermes.keyboard.R;
import com.bralerix.theme.OnThemeScanFinishListener;
import com.bralerix.theme.ThemeAdapter;
import com.bralerix.theme.ThemeManager;

/**
 * Grid of local themes. The progress bar shows while ThemeManager scans and goes when it reports
 * that the scan has finished.
 */
public class ThemePersonalFragment extends Fragment implements OnThemeScanFinishListener {
    private ThemeAdapter iAdapter = null;
    private GridView iGridView = null;
    private ProgressBar mCircleProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the whole fragment life and is matched by the unregister call in
        // onDestroy.
        ThemeManager.getInstance(getActivity()).registerReceiver(
                ThemePersonalFragment.this);
    }

    @Override
    public void onDestroy() {
        ThemeManager.getInstance(getActivity()).unregisterReceiver(ThemePersonalFragment.this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_theme_personal, container, false);
        iGridView = (GridView) rootView.findViewById(R.id.i_theme_grid);
        mCircleProgressBar = (ProgressBar) rootView.findViewById(R.id.theme_scan_progressbar);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (iAdapter == null) {
            // Built lazily because onPause sets it to null; the adapter receives the activity,
            // this fragment and the grid.
            iAdapter = new ThemeAdapter(getActivity(), ThemePersonalFragment.this,
                    iGridView);
        }
        iGridView.setAdapter(iAdapter);
        // The bar shows while a scan runs; one that ended before this page resumed hides it no more.
        mCircleProgressBar.setVisibility(ThemeManager.getInstance(getActivity()).getStatus(null)
                == ThemeManager.SCAN_STATUS.SCANNING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching and dropping the adapter means the next onResume creates a new one.
        iGridView.setAdapter(null);
        iAdapter = null;
        mCircleProgressBar.setVisibility(View.GONE);
    }

    public void updateGridViews() {
        // Does nothing while paused, when the adapter is null.
        if (null != iAdapter) {
            iAdapter.update();
        }
    }

    @Override
    public void onThemeScanFinish() {
        // Skips the work when the fragment is not attached to an activity. Any exception from the
        // views or the adapter is swallowed, so a late callback cannot crash the app.
        if (getActivity() != null) {
            try {
                mCircleProgressBar.setVisibility(View.GONE);
                updateGridViews();
            } catch (Exception e) {
            }
        }
    }
}
