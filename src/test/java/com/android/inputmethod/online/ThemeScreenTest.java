/*
 * Robolectric tests that drive the theme screen of NavigationActivity and
 * ThemeOnlineDetailActivity against a StandInServer, which is opened on ports 80 and 443 before
 * each test and stopped after it. setUp clears ThemeManager's static mInstance field and tearDown
 * resets the static Settings fields, so every test begins with no theme applied. The helpers find
 * the pager, pick each of the four tab fragments by class from the ThemeFragment's child fragment
 * manager, and reach past the pull-to-refresh wrapper and the header adapter to a page's own rows.
 * installTheme registers a launchable package in the shadow package manager. waitUntil polls a
 * condition while draining the main looper, and the other test classes import it.
 */
package com.android.inputmethod.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.settings.ThemeFragment;
import com.android.inputmethod.latin.settings.ThemePersonalFragment;
import com.android.inputmethod.latin.settings.WallPaperCustomFragment;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.theme.ThemeManager;
import com.bralerix.utils.FileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlefen.hermes.keyboard.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        // Clearing the static field by reflection keeps a ThemeManager built in an earlier test,
        // with its cached theme states, out of this test.
        ReflectionHelpers.setStaticField(ThemeManager.class, "mInstance", null);
        // The server must be listening before any activity starts, because the ranking and
        // recommend pages begin loading as soon as they are created.
        mServer = new StandInServer(80, 443);
    }

    @After
    public void tearDown() {
        // The applied theme package is the app's static state: the next test starts without it.
        Settings.ApkTheme = null;
        // The detail test expects applying a theme to set this flag, so it is cleared here and
        // later tests start with it false.
        Settings.restartIME = false;
        // The null check is needed because the error test stops the server and nulls the field to
        // make loads fail.
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * Polls up to 200 times, 25 ms apart, for about 5 s in all. Each round idles the main looper,
     * so results that background threads posted to it get run. The final assertTrue calls the
     * condition once more, so a timeout fails the test instead of returning quietly.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before the first sleep, so a condition that already holds costs
        // no waiting.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** An installed theme app: a launcher activity in a package named like the theme packages. */
    public static void installTheme(String packageName) {
        // A PackageInfo alone only makes the package known. The launcher component and the
        // MAIN/LAUNCHER filter added below also make it show up in queries for launchable
        // activities.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The activity class is the package name plus ".Main", for example
        // com.ikeyboard.theme.red.Main.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private static ViewPager pager(NavigationActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    /**
     * The order matches the tab indices 0 to 3 (rank, recommend, personal, wallpaper), so PAGES[i]
     * is the class of the page at pager position i.
     */
    private static final Class<?>[] PAGES = {ThemeRankOnlineFragment.class, RecommendOnlineThemeFragment.class,
            ThemePersonalFragment.class, WallPaperCustomFragment.class};

    /**
     * Matches child fragments by class, so the result does not depend on the order in which the
     * pager added them. Returns null if the page at that index has not been created yet.
     */
    private static android.support.v4.app.Fragment fragment(NavigationActivity activity, int index) {
        ThemeFragment themes = (ThemeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (android.support.v4.app.Fragment page : themes.getChildFragmentManager().getFragments()) {
            if (PAGES[index].isInstance(page)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Returns null either when the fragment does not exist yet or when it has no view yet.
     */
    public static View page(NavigationActivity activity, int index) {
        android.support.v4.app.Fragment page = fragment(activity, index);
        return page == null ? null : page.getView();
    }

    private static ListView list(View page, int id) {
        // getRefreshableView returns the inner ListView, which owns the adapter and the header
        // views.
        return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
    }

    /** The page's own rows, without the list's headers. */
    private static android.widget.ListAdapter rows(ListView list) {
        // The cast depends on the list having header or footer views. ListView wraps its adapter
        // in a HeaderViewListAdapter only in that case. getWrappedAdapter gives the page's
        // adapter, whose count leaves out the headers.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void themeScreenOpensOnRecommendWithFourTabsAndAPushPicksRank() throws Exception {
        // setupActivity runs create, start and resume, and the theme screen is the content that
        // opens by default.
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ThemeFragment);
        LinearLayout titles = activity.findViewById(R.id.title_pager_indicator);
        assertEquals(4, titles.getChildCount());
        assertEquals("Ranking", ((TextView) titles.getChildAt(0)).getText().toString());
        // Position 1 is the recommend tab, which is selected at start even though the ranking tab
        // is listed first.
        assertEquals(1, pager(activity).getCurrentItem());
        // Tapping each title must move the pager to that index and leave a created page there.
        for (int i = 0; i < 4; i++) {
            titles.getChildAt(i).performClick();
            assertEquals(i, pager(activity).getCurrentItem());
            assertNotNull(page(activity, i));
        }

        // A push intent that names the "Rank" page makes a new activity open on tab 0 instead of
        // the default tab 1.
        Intent push = new Intent().putExtra("IntentFromGcm", true).putExtra("ThemePageName", "Rank");
        NavigationActivity fromPush = Robolectric.buildActivity(NavigationActivity.class, push).setup().get();
        assertEquals(0, pager(fromPush).getCurrentItem());
    }

    @Test
    public void rankingListsTheTopTenCachesThemAndActsOnEachRow() throws Exception {
        // The red theme is installed before launch, so its ranking row must offer to apply it
        // instead of to download it.
        installTheme("com.ikeyboard.theme.red");
        final ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        final NavigationActivity activity = controller.get();
        // Page 0 exists right after setup because a ViewPager keeps one page on each side of the
        // current item 1.
        final ListView rank = list(page(activity, 0), R.id.theme_online_rank_list);
        waitUntil(() -> rows(rank).getCount() == 10);
        // The ranking reply is stored under the cache key theme_rank_json with its timestamp
        // field. The later pull compares against this copy.
        String cache = FileUtils.readStringFromFileCache(activity, "theme_rank_json");
        assertTrue(cache.contains("\"timeStamp\": \"1700000100\""));

        // A pull asks again with the cached timestamp: the server answers it alone, the cache stays.
        PullToRefreshListView pull = page(activity, 0).findViewById(R.id.theme_online_rank_list);
        // The pull listener is read from the private field mOnRefreshListener2, so a refresh can
        // be triggered without a touch gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        listener.onPullDownToRefresh(pull);
        // No view state changes for this to poll on, so it waits a fixed 300 ms and then runs
        // whatever was posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cache, FileUtils.readStringFromFileCache(activity, "theme_rank_json"));
        assertEquals(10, rows(rank).getCount());

        // Row 0 (Blue) is not installed: Play. Row 1 (Red) is installed: apply it.
        View blue = rows(rank).getView(0, null, rank);
        // The label of btn_action depends on whether the row's package is installed: it shows
        // download when the package is missing and apply when it is present.
        Button download = blue.findViewById(R.id.btn_action);
        assertEquals(activity.getString(R.string.online_theme_details_download_btn), download.getText().toString());
        download.performClick();
        // Downloading opens the Play details URI for that row's package, not an in-app download.
        assertEquals("market://details?id=com.ikeyboard.theme.blue", shadowOf(activity).getNextStartedActivity().getDataString());
        // Blue is installed from Play; the app sees it once it is back to the front.
        installTheme("com.ikeyboard.theme.blue");

        View red = rows(rank).getView(1, null, rank);
        Button apply = red.findViewById(R.id.btn_action);
        assertEquals(activity.getString(R.string.apk_theme_to_apply), apply.getText().toString());
        apply.performClick();
        // Applying marks the theme as THEME_STATE_USED at once, before any pause.
        assertEquals(ThemeManager.THEME_STATE_USED, ThemeManager.getInstance(activity).checkThemeStatus("com.ikeyboard.theme.red"));
        // The applied package is only read from preferences after a pause, so the test pauses
        // before it checks and resumes afterwards.
        controller.pause();
        assertEquals("com.ikeyboard.theme.red", Settings.readApkThemePackageName(PreferenceManager.getDefaultSharedPreferences(activity), null));
        controller.resume();
        // The blue theme was installed while the activity was in the foreground. After the resume,
        // its status has to change to installed, and that may happen asynchronously.
        waitUntil(() -> ThemeManager.getInstance(activity).checkThemeStatus("com.ikeyboard.theme.blue") == ThemeManager.THEME_STATE_INSTALLED);
        // The row is bound again with a fresh getView, because the blue view from earlier was
        // bound while blue was not installed.
        Button applyBlue = rows(rank).getView(0, null, rank).findViewById(R.id.btn_action);
        assertEquals(activity.getString(R.string.apk_theme_to_apply), applyBlue.getText().toString());
        applyBlue.performClick();
        // Applying a theme that is already installed starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        controller.pause();
        assertEquals("com.ikeyboard.theme.blue", Settings.readApkThemePackageName(PreferenceManager.getDefaultSharedPreferences(activity), null));
        controller.resume();

        // The view from the first binding still opens the detail screen through its left
        // container.
        blue.findViewById(R.id.rank_left_container).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeOnlineDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the theme through the theme_data bundle. For blue, that bundle
        // holds two preview picture URLs.
        Bundle data = detail.getBundleExtra("theme_data");
        assertEquals("Blue Theme", data.getString("theme_name"));
        assertEquals(2, data.getStringArrayList("theme_pic_id").size());
    }

    @Test
    public void rankingShowsTheRetryPanelOnAServerErrorAndRetryLoads() throws Exception {
        // Stopping the server before the activity exists makes the first ranking load fail.
        mServer.stop();
        mServer = null;
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        final View page = page(activity, 0);
        // The retry button appears once the failed load has been handled on the main thread.
        waitUntil(() -> page.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.load_failed_container).getVisibility());
        assertEquals(activity.getString(R.string.load_failed), ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());

        // A new server has to be listening before retry is tapped, so the second load succeeds.
        mServer = new StandInServer(80, 443);
        page.findViewById(R.id.btn_retry).performClick();
        final ListView rank = list(page, R.id.theme_online_rank_list);
        waitUntil(() -> rows(rank).getCount() == 10);
        assertEquals(View.GONE, page.findViewById(R.id.load_failed_container).getVisibility());

        // A later answer with no themes empties the list, which is told so.
        ReflectionHelpers.callInstanceMethod(fragment(activity, 0), "onLoadSuccess",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"timeStamp\": \"1700000200\", \"data\": []}"));
        // onLoadSuccess is called directly with a reply whose data array is empty. No server is
        // involved.
        assertEquals(0, rows(rank).getCount());
        // ListView.getCount returns a cached count that only changes when the adapter reports a
        // change. Equal counts therefore show that the list was notified.
        assertEquals(rank.getAdapter().getCount(), rank.getCount());
    }

    @Test
    public void recommendShowsBannerNewAndHotListsAndTheAdSlot() throws Exception {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        View page = page(activity, 1);
        // The recommend list sits on page 1, the tab that is selected when the screen opens.
        final ListView recommend = list(page, R.id.recommend_listview);
        // 5 listed themes make 3 rows, and the ad makes a fourth, at row 2.
        waitUntil(() -> rows(recommend).getCount() == 4);
        // The banner shows the first banner image of the reply as its current slide.
        com.daimajia.slider.library.SliderLayout banner = page.findViewById(R.id.slidder_layout);
        assertEquals("http://img.appserver.example/themes/blue_banner.png", banner.getCurrentSlider().getUrl());
        // Each row pairs two themes, one on the left and one on the right, and each side has its
        // own name and tag.
        View row0 = rows(recommend).getView(0, null, recommend);
        assertEquals("Green Theme", ((TextView) row0.findViewById(R.id.txt_griditem_theme_online_tv_left)).getText().toString());
        assertEquals("Gold Theme", ((TextView) row0.findViewById(R.id.txt_griditem_theme_online_tv_right)).getText().toString());
        // getCreatedFromResId shows which drawable resource the tag image came from: the "new" tag
        // on the left and the "hot" tag on the right.
        assertEquals(R.drawable.recommend_tag_new, shadowOf(((android.widget.ImageView) row0.findViewById(R.id.type_tag_left)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.recommend_tag_hot, shadowOf(((android.widget.ImageView) row0.findViewById(R.id.type_tag_right)).getDrawable()).getCreatedFromResId());
        // Row 2 is the ad row, which is filled from the native ad placement and not from the theme
        // list.
        View ad = rows(recommend).getView(2, null, recommend);
        assertEquals("hermes_theme #1", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());

        // Tapping the left image opens the detail screen for the left theme only.
        row0.findViewById(R.id.recommened_theme_online_img_left).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("Green Theme", detail.getBundleExtra("theme_data").getString("theme_name"));
    }

    @Test
    public void detailShowsPreviewsDownloadsOrAppliesAndShares() throws Exception {
        // The bundle uses the same keys that the list screens put in theme_data.
        Bundle data = new Bundle();
        data.putString("theme_name", "Red Theme");
        data.putStringArrayList("theme_pic_id", new ArrayList<String>(java.util.Arrays.asList(
                "http://img.appserver.example/themes/red_preview1.png", "http://img.appserver.example/themes/red_preview2.png")));
        data.putString("theme_package_name", "com.ikeyboard.theme.red");
        data.putString("theme_package_desc", "A red keyboard theme.");
        data.putString("author", "Hermes Studio");
        data.putString("theme_size", "2.1MB");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeOnlineDetailActivity.class).putExtra("theme_data", data);

        ActivityController<ThemeOnlineDetailActivity> controller = Robolectric.buildActivity(ThemeOnlineDetailActivity.class, intent).setup();
        final ThemeOnlineDetailActivity detail = controller.get();
        final ViewPager previews = detail.findViewById(R.id.theme_details_pager);
        // The preview pager has one page for each URL in theme_pic_id.
        assertEquals(2, previews.getAdapter().getCount());
        assertEquals("Hermes Studio", ((TextView) detail.findViewById(R.id.theme_details_author)).getText().toString());
        // While the package is not installed, the download container opens the Play details URI.
        detail.findViewById(R.id.theme_download_container).performClick();
        assertEquals("market://details?id=com.ikeyboard.theme.red", shadowOf(detail).getNextStartedActivity().getDataString());

        // After the install, a pause and resume make the screen check the package state again, so
        // the tip switches to apply.
        installTheme("com.ikeyboard.theme.red");
        controller.pause().resume();
        TextView tip = detail.findViewById(R.id.theme_state_tip);
        assertEquals(detail.getString(R.string.apk_theme_to_apply), tip.getText().toString());
        // The same container now applies the theme. It writes the package to preferences and sets
        // restartIME.
        detail.findViewById(R.id.theme_download_container).performClick();
        assertEquals(detail.getString(R.string.apk_theme_applied), tip.getText().toString());
        assertEquals("com.ikeyboard.theme.red", Settings.readApkThemePackageName(PreferenceManager.getDefaultSharedPreferences(detail), null));
        assertTrue(Settings.restartIME);

        // Share once a preview has loaded: the popup's "more" item offers every app.
        waitUntil(() -> (Boolean) ReflectionHelpers.getField(detail, "mIsImgLoadedSucc"));
        // The share item is only acted on once the flag mIsImgLoadedSucc is true, which is why the
        // test waits for it first.
        shadowOf(detail).clickMenuItem(R.id.share);
        // The share popup is read from the private field mPopupWindow, because the menu click does
        // not return it.
        android.widget.PopupWindow popup = ReflectionHelpers.getField(detail, "mPopupWindow");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.item4).performClick();
        // The chooser may be started after a posted or background step, so the test polls for it.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. The shared text holds the theme's
        // package name.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.ikeyboard.theme.red"));
    }
}
