/*
 * Robolectric tests for the drawer of NavigationActivity and for the pages it opens (about, help,
 * game and expand), and for the AdListActivity ad wall. menuRow finds a drawer row by the text of
 * its menu_tv. openPage taps that row and steps the drawer's closing animation frame by frame,
 * then returns the fragment in content_frame. waitFor polls until a view becomes visible. Only the
 * expand test starts a StandInServer, and it does so after the load has failed, stopping the
 * server in a finally block.
 */
package com.bralerix.ikeyboarduirestruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.AboutFragment;
import com.android.inputmethod.latin.settings.HelpQAActivity;
import com.android.inputmethod.latin.settings.ThemeFragment;
import com.bralerix.fragment.ExpandFragment;
import com.ixlefen.hermes.keyboard.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private static View menuRow(NavigationActivity activity, String title) {
        // The rows sit in two containers and the top one is searched first, so a title present in
        // both returns the top row.
        ViewGroup[] containers = {activity.findViewById(R.id.top_contaner), activity.findViewById(R.id.bottom_container)};
        for (ViewGroup container : containers) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View row = container.getChildAt(i);
                if (((TextView) row.findViewById(R.id.menu_tv)).getText().toString().equals(title)) {
                    return row;
                }
            }
        }
        // An AssertionError makes a missing entry fail the test and name the title that was asked
        // for.
        throw new AssertionError("no drawer entry " + title);
    }

    public static Fragment openPage(NavigationActivity activity, int titleId) {
        menuRow(activity, activity.getString(titleId)).performClick();
        // The drawer slides closed as frames are drawn: run its frames.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Runs 100 frames of 16 ms, about 1.6 s of clock time. Nothing draws the view, so
        // computeScroll is called each frame to move the drawer on.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // The content fragment is read after the frames, once the drawer has finished closing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void waitFor(View view) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, for about 5 s. Each round idles the main looper. The
        // assertion below fails if the view never shows.
        for (int i = 0; i < 100 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void drawerEntryShowsItsPageHighlightsItAndClosesTheDrawer() {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ThemeFragment);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so the entry tap has to close it.
        drawer.openDrawer(GravityCompat.START, false);

        assertTrue(openPage(activity, R.string.left_menu_about_name) instanceof AboutFragment);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        TextView about = menuRow(activity, activity.getString(R.string.left_menu_about_name)).findViewById(R.id.menu_tv);
        TextView game = menuRow(activity, activity.getString(R.string.theme_setting_view_pager_title_game)).findViewById(R.id.menu_tv);
        // The selected entry uses the clicked text color and every other entry keeps the normal
        // color.
        assertEquals(activity.getResources().getColor(R.color.left_settings_color_text_click), about.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.left_settings_color_text_normal), game.getCurrentTextColor());
    }

    @Test
    public void savedPageNameReopensThatPage() {
        // KEY_FRAGMENT_NAME holding a fragment class name makes the activity open that page
        // instead of the theme screen.
        Intent intent = new Intent().putExtra(FragmentsContants.KEY_FRAGMENT_NAME, AboutFragment.class.getName());
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment);
    }

    @Test
    public void aboutShowsNameAndVersionAndEachButtonStartsItsIntent() {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = controller.get();
        View page = openPage(activity, R.string.left_menu_about_name).getView();
        assertEquals(activity.getTitle().toString(), ((TextView) page.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("V1.0.0", ((TextView) page.findViewById(R.id.about_app_version)).getText().toString());

        // buttons and actions are parallel arrays, so button i must start an intent with action i.
        int[] buttons = {R.id.about_share_btn, R.id.about_follow_us_btn, R.id.about_update_btn, R.id.about_business_btn};
        String[] actions = {Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_SENDTO};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            if (buttons[i] == R.id.about_update_btn) {
                // The update button opens the Play details page for the app's own package.
                assertEquals("market://details?id=com.ixlefen.hermes.keyboard", started.getDataString());
            } else if (buttons[i] == R.id.about_business_btn) {
                assertEquals("mailto", started.getData().getScheme());
            }
            // A tap acts once per visit: the page must pause before the next one.
            controller.pause().resume();
        }
    }

    @Test
    public void helpCategoryOpensItsQuestionsAndFeedbackStartsAMail() {
        // Build.MANUFACTURER is set by reflection before launch. With this value, the test expects
        // the font download button on the first emoji answer.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = controller.get();
        View page = openPage(activity, R.string.left_menu_help_name).getView();

        page.findViewById(R.id.help_emoji_btn).performClick();
        Intent qa = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpQAActivity.class.getName(), qa.getComponent().getClassName());
        // Robolectric does not start the activity itself, so the captured intent is used to build
        // HelpQAActivity.
        HelpQAActivity qaActivity = Robolectric.buildActivity(HelpQAActivity.class, qa).setup().get();
        ListView list = qaActivity.findViewById(R.id.help_qa_activity_list_view);
        String[] questions = activity.getResources().getStringArray(R.array.questions_emoji_list);
        // The list has one row per entry in the emoji questions array, and each row shows the
        // answer at the same index.
        assertEquals(questions.length, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(questions[0], ((TextView) first.findViewById(R.id.help_qa_list_item_question_tv)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.answers_emoji_list)[0],
                ((TextView) first.findViewById(R.id.help_qa_list_item_answer_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.help_list_download_font_btn).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.help_list_download_font_btn).getVisibility());

        // The earlier tap counts as this visit's one action, so the page must pause before
        // feedback can act.
        controller.pause().resume();
        page.findViewById(R.id.help_feedback_btn).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void helpQuestionsWithoutListsShowTheBlankView() {
        // With no question lists in the intent, the activity shows its blank view.
        HelpQAActivity qaActivity = Robolectric.buildActivity(HelpQAActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, qaActivity.findViewById(R.id.help_qa_activity_blank_view).getVisibility());
    }

    @Test
    public void gameLoadsThePortalWhileShowingProgress() {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        View page = openPage(activity, R.string.theme_setting_view_pager_title_game).getView();
        WebView webView = page.findViewById(R.id.webView);
        // The game page starts loading its web portal at once. It shows a progress bar and keeps
        // the WebView invisible until the page is ready.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://www.rayjump.com/"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_progress_bar).getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    @Test
    public void expandShowsFailedStateThenItsListAfterRetry() throws Exception {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        // The ad_left_title entry opens ExpandFragment.
        View page = openPage(activity, R.string.ad_left_title).getView();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ExpandFragment);
        // No server is up yet, so the load fails.
        waitFor(page.findViewById(R.id.load_failed_container));

        // The server starts only after the failure was seen. The finally block stops it, because
        // this class has no tearDown.
        StandInServer server = new StandInServer(80, 443);
        try {
            page.findViewById(R.id.btn_retry).performClick();
            // Retry shows the loading container right away, before any reply has arrived.
            assertEquals(View.VISIBLE, page.findViewById(R.id.loading_container).getVisibility());
            ListView list = page.findViewById(R.id.lv_soft_info);
            waitFor(list);
            assertEquals(View.GONE, page.findViewById(R.id.load_failed_container).getVisibility());
            // The reply lists three apps, and the first row shows the first app's name.
            assertEquals(3, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Photo Collage Maker", ((TextView) row.findViewById(R.id.tv_soft_name)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void actionBarAdsButtonOpensTheAdWallWithAdsOfTheManifestPlacement() {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        // The action bar's right_btn opens AdListActivity.
        shadowOf(activity).clickMenuItem(R.id.right_btn);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdListActivity.class.getName(), intent.getComponent().getClassName());

        AdListActivity wall = Robolectric.buildActivity(AdListActivity.class, intent).setup().get();
        // Idling the main looper runs the posted ad load, so the list is filled before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = wall.findViewById(R.id.lv);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Each row places the ad view as the first child of nativeAdContainer.
        TextView ad = (TextView) ((ViewGroup) row.findViewById(R.id.nativeAdContainer)).getChildAt(0);
        assertEquals("hermes_wall #1", ad.getText().toString());
        assertEquals(View.GONE, wall.findViewById(R.id.loading_container).getVisibility());
    }

    @Test
    public void adWallShowsNetErrorWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdListActivity wall = Robolectric.setupActivity(AdListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a network the wall shows "Net Error" and leaves the loading container on screen.
        assertEquals("Net Error", ((TextView) wall.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.loading_container).getVisibility());
    }
}
