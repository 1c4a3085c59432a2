/*
 * Tests the online font page: listing store fonts, sending an uninstalled font to the store, and
 * how the cached list behaves on refresh. openFontPage opens the font tab and returns its view;
 * pullToRefresh calls the grid's registered refresh listener directly. The font list is cached
 * under the key "font_json", and the tests read and rewrite that cache to see whether a refresh
 * replaced it. The server is stopped in finally blocks so that later refreshes fail.
 */
package com.android.inputmethod.online;

import static com.android.inputmethod.online.ThemeScreenTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.ikeyboarduirestruct.NavigationActivityTest;
import com.bralerix.utils.FileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixlefen.hermes.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FontOnlineFragmentTest {

    private static View openFontPage(NavigationActivity activity) {
        android.support.v4.app.Fragment page = NavigationActivityTest.openPage(activity, R.string.theme_setting_view_pager_title_font);
        assertTrue(page instanceof FontOnlineFragment);
        return page.getView();
    }

    private static void pullToRefresh(PullToRefreshGridView grid) {
        // Reads the private listener field and calls onPullDownToRefresh, the same call a
        // pull-down gesture would lead to.
        PullToRefreshBase.OnRefreshListener2<GridView> listener = ReflectionHelpers.getField(grid, "mOnRefreshListener2");
        listener.onPullDownToRefresh(grid);
    }

    @Test
    public void fontPageListsTheStoreFontsAndSendsAMissingOneToPlay() throws Exception {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        final View page = openFontPage(activity);
        // No server yet: the failed state, then a retry with the server up.
        waitUntil(() -> page.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
        StandInServer server = new StandInServer(80, 443);
        try {
            page.findViewById(R.id.btn_retry).performClick();
            final GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.theme_online_grid)).getRefreshableView();
            // The list must load with five entries, and the cache must hold the comic font's
            // package.
            waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
            assertTrue(FileUtils.readStringFromFileCache(activity, "font_json").contains("com.hermes.font.comic"));
            View comic = grid.getAdapter().getView(1, null, grid);
            assertEquals("Comic", ((TextView) comic.findViewById(R.id.txt_griditem_theme_online)).getText().toString());

            comic.findViewById(R.id.img_griditem_theme_online).performClick();
            // An uninstalled font opens a store details URI for its package.
            assertEquals("market://details?id=com.hermes.font.comic", shadowOf(activity).getNextStartedActivity().getDataString());
            PackageInfo info = new PackageInfo();
            info.packageName = "com.hermes.font.comic";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // The package is registered as installed, so the second tap shows the already
            // installed toast.
            shadowOf(activity.getPackageManager()).installPackage(info);
            comic.findViewById(R.id.img_griditem_theme_online).performClick();
            assertEquals(activity.getString(R.string.font_installed), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUnchangedTimestampKeepsTheCachedListAndAFailedRefreshKeepsIt() throws Exception {
        StandInServer server = new StandInServer(80, 443);
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        View page = openFontPage(activity);
        PullToRefreshGridView pull = page.findViewById(R.id.theme_online_grid);
        final GridView grid = pull.getRefreshableView();
        try {
            waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
            final String cache = FileUtils.readStringFromFileCache(activity, "font_json");
            // The server answers the bare timestamp to the one the page holds: nothing changes.
            FileUtils.writeStringToFileCache(activity, "font_json", cache.replace("Comic", "Comic Cached"));
            pullToRefresh(pull);
            // The sleep lets the request finish, and idling the main looper delivers its result.
            Thread.sleep(500);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertTrue(FileUtils.readStringFromFileCache(activity, "font_json").contains("Comic Cached"));
            assertEquals(5, grid.getAdapter().getCount());
        } finally {
            server.stop();
        }
        // With the server stopped, the refresh fails: the refresh_failed toast appears, and the
        // five entries and the grid stay.
        pullToRefresh(pull);
        waitUntil(() -> activity.getString(R.string.refresh_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, pull.getVisibility());

        // A later answer with no fonts empties the grid, which is told so.
        ReflectionHelpers.callInstanceMethod(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame), "onLoadSuccess",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"timeStamp\": \"1700000300\", \"data\": []}"));
        assertEquals(0, grid.getAdapter().getCount());
        // The grid's own count matches the adapter's, which shows the grid was told about the
        // change.
        assertEquals(grid.getAdapter().getCount(), grid.getCount());
    }
}
