/*
 * Hosts four theme pages in a ViewPager with a TitlePageIndicator: ranking, recommended, local and
 * custom wallpaper, in that order when the pages are created here. onCreateView either reuses the
 * child fragments that the child FragmentManager already holds or builds the four pages. It pairs
 * them by index with localized titles, picks the start page from the launching intent and logs
 * analytics on each page change. onResume and onPause register and unregister with ThemeManager
 * every page that implements OnThemeScanFinishListener. onDetach clears the child manager so that
 * a later attach builds it anew.
 */
package com.android.inputmethod.latin.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.inputmethod.online.RecommendOnlineThemeFragment;
import com.android.inputmethod.online.ThemeRankOnlineFragment;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.ikeyboarduirestruct.view.LeftDrawContainer;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.inputmethod.event.MyAnalyseEvent;
import com.bralerix.theme.OnThemeScanFinishListener;
import com.bralerix.theme.ThemeManager;
import com.bralerix.utils.BitmapCache;
import com.bralerix.utils.DeviceUtils;
import com.bralerix.viewpagerindicator.TitlePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人设置页
 */
public class ThemeFragment extends Fragment {
    private ViewPager pager;
    private TitlePageIndicator mTPageIndicator;
    /**
     * Fallback titles, replaced in onCreateView by the localized strings when those are available.
     */
    private String mLocalTheme = "Local";
    private String mCustomTheme = "Custom";
    private String mRankTheme = "Ranking";
    private String mRecommended = "Recommend";
    /**
     * Titles kept parallel to mFragmentList: the adapter takes page i from mFragmentList and its
     * title from index i here.
     */
    private ArrayList<String> mFragmentNames = new ArrayList<>();
    /**
     * Pages in adapter order; this is null until onCreateView runs, so onResume, onPause and the
     * adapter all rely on the view having been created first.
     */
    private List<Fragment> mFragmentList;
    private LeftDrawContainer mLeftMenuContainer;
    private DrawerLayout mDrawerLayout;
    private FragmentManager childFragmentManager;

    /**
     * Forwards the result to the page at index 3 (the custom wallpaper page).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only when a fourth page exists and is non-null; with fewer pages the result is
        // dropped.
        if (mFragmentList != null && mFragmentList.size() > 3 && mFragmentList.get(3) != null) {
            mFragmentList.get(3).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_personal, container, false);
        mTPageIndicator = (TitlePageIndicator) rootView.findViewById(R.id.title_pager_indicator);
        childFragmentManager = getChildFragmentManager();

        // Reuse the child fragments kept by the child fragment manager, otherwise create the pages
        if (childFragmentManager.getFragments() != null) {
            // Pages restored by the child manager are taken from it, so no second set of instances
            // is made alongside them.
            mFragmentList = childFragmentManager.getFragments();
        } else {
            WallPaperCustomFragment wal = new WallPaperCustomFragment();
            ThemePersonalFragment tf = new ThemePersonalFragment();
            ThemeRankOnlineFragment tor = new ThemeRankOnlineFragment();
            RecommendOnlineThemeFragment ro = new RecommendOnlineThemeFragment();
            // The order of insertion fixes the page indices used everywhere else: 0 ranking, 1
            // recommended, 2 local, 3 custom wallpaper.
            mFragmentList = new ArrayList<Fragment>();
            mFragmentList.add(tor);
            mFragmentList.add(ro);
            mFragmentList.add(tf);
            mFragmentList.add(wal);
        }
        if (getString(R.string.setting_local) != null) {
            mLocalTheme = getString(R.string.setting_local);
        }
        if (getString(R.string.setting_theme_custom) != null) {
            mCustomTheme = getString(R.string.setting_theme_custom);
        }

        if (getString(R.string.setting_theme_ranking) != null) {
            mRankTheme = getString(R.string.setting_theme_ranking);
        }

        if (getString(R.string.setting_theme_recommend) != null) {
            mRecommended = getString(R.string.setting_theme_recommend);
        }

        // Titles are appended in the same order as the pages, so index i names page i.
        mFragmentNames.add(mRankTheme);
        mFragmentNames.add(mRecommended);
        mFragmentNames.add(mLocalTheme);
        mFragmentNames.add(mCustomTheme);
        // The adapter uses the child manager, so the pages belong to this fragment rather than to
        // the activity.
        PersonalSettingAdapter adapter = new PersonalSettingAdapter(
                childFragmentManager);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Start on the recommended page unless the launching intent says otherwise. For example,
        // IntentFromGcm true with ThemePageName "Rank" gives 0; any other name, or no flag, leaves
        // 1.
        int item = 1;

        final Intent intent = getActivity().getIntent();
        boolean gcm = intent.getBooleanExtra("IntentFromGcm", false);
        if (gcm) {
            String pageName = intent.getStringExtra("ThemePageName");
            if ("Rank".equals(pageName)) {
                item = 0;
            } else if ("Recommend".equals(pageName)) {
                item = 1;
            }
        }

        pager.setCurrentItem(item);
        // A limit equal to the page count (4 here) keeps every page alive off screen, so none is
        // destroyed and rebuilt while swiping.
        pager.setOffscreenPageLimit(mFragmentNames.size());
        mTPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Index i matches both the page order and the title order. For example, selecting
                // page 0 logs the ranking title, then the two app_theme_ranking events.
                AnalyseEvent.LogEvent(getActivity(), "Theme", mFragmentNames.get(i));
                if (i == 0) {
                    AnalyseEvent.LogEvent(getActivity(), "app_theme_ranking", "ranking");
                    AnalyseEvent.LogEvent(getActivity(), "app_theme_ranking",
                            "ranking_user", DeviceUtils.getUID(getActivity()));
                } else if (i == 1) {
                    AnalyseEvent.LogEvent(getActivity(), "app_theme_recommended",
                            "recommend");
                    AnalyseEvent.LogEvent(getActivity(), "app_theme_recommended",
                            "recommend_user", DeviceUtils.getUID(getActivity()));
                    MyAnalyseEvent.LogAd(getActivity(), "app_theme_recommended",
                            "ads_show", null, null, null);
                } else if (i == 2) {
                    AnalyseEvent.LogEvent(getActivity(), "app_theme_local", "local");
                    AnalyseEvent.LogEvent(getActivity(), "app_theme_local",
                            "local_user", DeviceUtils.getUID(getActivity()));
                } else if (i == 3) {
                    AnalyseEvent.LogEvent(getActivity(), "app_theme_customized",
                            "customize");
                    AnalyseEvent.LogEvent(getActivity(), "app_theme_customized",
                            "customize_user", DeviceUtils.getUID(getActivity()));
                    MyAnalyseEvent.LogEvent(getActivity(), "app_theme_customized",
                            "customized");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Bound after pager.setAdapter, since the indicator reads the page count and titles from
        // the pager's adapter.
        mTPageIndicator.setViewPager(pager);

        return rootView;
    }

    public void setLeftMenuContainerAndDrawerLayout(LeftDrawContainer leftMenuContainer,
                                                    DrawerLayout drawerLayout) {
        this.mLeftMenuContainer = leftMenuContainer;
        this.mDrawerLayout = drawerLayout;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Frees cached bitmaps whenever this screen leaves the foreground.
        BitmapCache.cleanMemo();
        // Undoes onResume's registrations, so a page left behind is neither kept nor called.
        for (Fragment f : mFragmentList) {
            if (f instanceof OnThemeScanFinishListener) {
                ThemeManager.getInstance(getActivity()).unregisterReceiver(
                        (OnThemeScanFinishListener) f);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers every scan-listener page each time the screen returns; paired with onPause,
        // the registration lasts only while this fragment is resumed.
        for (Fragment f : mFragmentList) {
            if (f instanceof OnThemeScanFinishListener) {
                ThemeManager.getInstance(getActivity()).registerReceiver(
                        (OnThemeScanFinishListener) f);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the child fragment manager so that the next attach starts with a fresh one
        try {
            // Reflection on the support Fragment's private field. If the field is absent,
            // NoSuchFieldException is rethrown unchecked and detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    class PersonalSettingAdapter extends FragmentPagerAdapter {
        public PersonalSettingAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position <= -1 || position >= mFragmentList.size()) {
                return null;
            }
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position <= -1 || position >= mFragmentList.size()) {
                return null;
            }
            return mFragmentNames.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows mFragmentList, so the pager shows as many pages as the list
            // holds.
            return mFragmentList.size();
        }
    }
}
