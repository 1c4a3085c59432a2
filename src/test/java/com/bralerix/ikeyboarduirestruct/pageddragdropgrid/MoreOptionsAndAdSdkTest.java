/*
 * Robolectric tests of the menu popup that opens from the keyboard's suggestion strip, and of the
 * ad library behind its ad tile. Each test starts a StandInServer, which records the request lines
 * it gets in mRequests and the event uploads in mEvents, and the tests check both lists. Ad events
 * are read back from files in the app's files directory. setUp resets the library's static fields,
 * so each test begins with no ad requester, no clicked ads and the network marked as off. The
 * tests tap views and broadcast intents, then idle the main looper or poll, because much of the
 * work is posted or done on background threads.
 */
package com.bralerix.ikeyboarduirestruct.pageddragdropgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.search.ZendanexSearchManager;
import com.android.inputmethod.online.ThemeScreenTest;
import com.bralerix.ad.ZendaNexADManager;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.google.gson.Gson;
import com.ixlefen.hermes.keyboard.R;
import com.zendanex.adsdk.XMAdManager;
import com.zendanex.adsdk.datacollect.ADAgent;
import com.zendanex.adsdk.datacollect.FileInfo;
import com.zendanex.adsdk.nativeads.NativeAd;
import com.zendanex.adsdk.nativeads.NativeAdManager;
import com.zendanex.adsdk.nativeads.RequestNativeAdBody;
import com.zendanex.adsdk.nativeads.RequestNativeAdData;
import com.zendanex.adsdk.receiver.ADReceiver;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreOptionsAndAdSdkTest {
    /**
     * Set to null by a test that stops the server itself, so that tearDown does not stop it a
     * second time.
     */
    private StandInServer mServer;
    /**
     * Set by startKeyboard; the ad-tile test also uses it as the Context whose files hold the
     * events.
     */
    private LatinIME mIme;

    @Before
    public void setUp() throws Exception {
        // A new run of the app: no ad requester, network and event-file state yet.
        ReflectionHelpers.setStaticField(Class.forName("com.bralerix.ad.ZendanexADItem"), "ad_api", null);
        ADReceiver.networkstatus = false;
        ADReceiver.adlist = new HashMap<NativeAd, Long>();
        FileInfo.isinit = 0;
        FileInfo.nums = new int[]{1, 1, 1, 1, 1};
        // Given ports 80 and 443, the default HTTP and HTTPS ports.
        mServer = new StandInServer(80, 443);
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * Creates the IME, gives it its input view and starts input on a plain text field that claims
     * to come from the browser package. The window gets a binder token before showWindow, and the
     * looper is idled so posted layout work runs. Returns the suggestion strip's menu button, or
     * null if the strip holds no view with that id.
     */
    private View startKeyboard() {
        mIme = Robolectric.setupService(LatinIME.class);
        mIme.setInputView(mIme.onCreateInputView());
        EditorInfo editor = new EditorInfo();
        editor.inputType = InputType.TYPE_CLASS_TEXT;
        editor.packageName = "com.android.chrome";
        ((InputMethod) mIme.onCreateInputMethodInterface()).startInput(
                new EditText(mIme).onCreateInputConnection(editor), editor);
        mIme.onStartInputView(editor, false);
        ReflectionHelpers.callInstanceMethod(mIme.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        mIme.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
        return mIme.getWindow().getWindow().getDecorView().findViewById(R.id.suggestions_strip_menu);
    }

    /** The tiles of the popup's first page. */
    private static GridView tiles() {
        // The latest popup must be showing, or the assertion fails.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewPager pages = popup.getContentView().findViewById(R.id.options_viewpager);
        // The pager adapter keeps its page views in mPagerViewList, which is read by reflection;
        // index 0 is the first page.
        return (GridView) ((java.util.List<?>) ReflectionHelpers.getField(pages.getAdapter(), "mPagerViewList")).get(0);
    }

    /** The tile shown in the popup, or one made by its adapter when the popup is not laid out. */
    private static View tile(GridView grid, int id) {
        // Idling first lets pending layout run, so laid-out children are searched before the
        // adapter fallback.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The tag is compared with equals on a boxed Integer, so only a tag that is an Integer
            // with the same value matches.
            if (Integer.valueOf(id).equals(grid.getChildAt(i).getTag())) {
                return grid.getChildAt(i);
            }
        }
        // The fallback asks the adapter to build a view for the first item with that id. If no
        // item has it, null is returned; the ADS tile, for example, is missing when there is no
        // network.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Item) grid.getAdapter().getItem(i)).getId() == id) {
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        return null;
    }

    /**
     * Joins the text of every file in each subdirectory whose name ends with "hermes_keyboardad",
     * so tests can search for an event by substring. Plain files directly under the files
     * directory are skipped.
     */
    private static String events(Context context) throws Exception {
        StringBuilder all = new StringBuilder();
        for (File dir : context.getFilesDir().listFiles()) {
            if (dir.isDirectory() && dir.getName().endsWith("hermes_keyboardad")) {
                for (File file : dir.listFiles()) {
                    all.append(new String(Files.readAllBytes(file.toPath())));
                }
            }
        }
        return all.toString();
    }

    /** How many receivers hear the ad tile's request to close the popup. */
    private static int hideDragReceivers() {
        // Reads LocalBroadcastManager's private map from action to receiver records; an action
        // with no receivers has no entry and counts as 0.
        java.util.List<?> records = ((java.util.Map<String, java.util.List<?>>) ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mActions")).get("LocalBroadcast_HIDE_DRAG");
        return records == null ? 0 : records.size();
    }

    @Test
    public void menuButtonTogglesThePopupWhoseTilesOpenThemesAndSwitchWebSearch() throws Exception {
        // Taken before the keyboard starts, so later counts measure only what the popup adds.
        int receivers = hideDragReceivers();
        View menu = startKeyboard();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the popup leaves out its ad tile.
        shadowOf(cm).setActiveNetworkInfo(null);
        menu.performClick();
        assertTrue(menu.isSelected());
        GridView grid = tiles();
        // Without a network there is no ad tile.
        assertEquals(2, grid.getAdapter().getCount());
        menu.performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        menu.performClick();
        View search = tile(tiles(), OptionsAdapter.ONLINE_SEARCH);
        search.performClick();
        // Search starts enabled here, so the first tap turns it off and swaps in the "off" icon;
        // the second tap turns it back on.
        assertFalse(ZendanexSearchManager.get().isEnabled());
        assertEquals(R.drawable.menu_icon_candidate_off,
                shadowOf(((ImageView) search.findViewById(R.id.more_option_item_image)).getDrawable()).getCreatedFromResId());
        menu.performClick();
        tile(tiles(), OptionsAdapter.ONLINE_SEARCH).performClick();
        assertTrue(ZendanexSearchManager.get().isEnabled());

        menu.performClick();
        // Only the popup shown hears the close request, and once.
        assertEquals(receivers + 1, hideDragReceivers());
        tile(tiles(), OptionsAdapter.THEME).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(receivers, hideDragReceivers());
        Intent themes = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), themes.getComponent().getClassName());
    }

    /**
     * The network is not turned off here, so the popup gets an ad tile. It first shows the gift
     * drawable, then the title and icon from the server's data.
     */
    @Test
    public void adTileShowsTheServersAdTracksItsImpressionAndItsClickOpensTheMarket() throws Exception {
        View menu = startKeyboard();
        menu.performClick();
        final View ad = tile(tiles(), OptionsAdapter.ADS);
        final TextView title = ad.findViewById(R.id.more_option_item_text);
        ThemeScreenTest.waitUntil(() -> "Photo Collage Maker".equals(title.getText().toString()));
        final ImageView icon = ad.findViewById(R.id.more_option_item_image);
        ThemeScreenTest.waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.gift);
        ThemeScreenTest.waitUntil(() -> mServer.mRequests.contains("GET track.adserver.example/impression/ad1001"));
        ThemeScreenTest.waitUntil(() -> events(mIme).contains("\"ttp\":\"show\""));
        // The click url is followed to its market address before the tap.
        ThemeScreenTest.waitUntil(() -> mServer.mRequests.contains("GET track.adserver.example/click/ad1001"));
        // The pause and idle give a second impression request time to arrive, so the count below
        // catches a duplicate.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mServer.mRequests.stream().filter(r -> r.contains("/impression/")).count());

        // The tap starts a market intent, writes a click event and records the ad with its click
        // time in ADReceiver.adlist, which the install check uses later.
        ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.collage", market.getDataString());
        ThemeScreenTest.waitUntil(() -> events(mIme).contains("\"ttp\":\"click\""));
        ThemeScreenTest.waitUntil(() -> ADReceiver.adlist.size() == 1);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(menu.isSelected());
    }

    /** The server's ad, its click url replaced by the one given. */
    private static NativeAd serverAd(String clickUrl) throws Exception {
        // Reads the server's stored answer for the placement and swaps the click URL in the raw
        // JSON before Gson parses it. NativeAd is then built by reflection from the body, its
        // first data item and the placement name.
        RequestNativeAdBody body = new Gson().fromJson(new String(Files.readAllBytes(new File(StandInServer.DATA,
                "api.adserver.example/api/getADResource/lite_keyboard_menu_ad").toPath()))
                .replace("http://track.adserver.example/click/ad1001", clickUrl), RequestNativeAdBody.class);
        return ReflectionHelpers.callConstructor(NativeAd.class,
                ReflectionHelpers.ClassParameter.from(RequestNativeAdBody.class, body),
                ReflectionHelpers.ClassParameter.from(RequestNativeAdData.class, body.getData().get(0)),
                ReflectionHelpers.ClassParameter.from(String.class, "lite_keyboard_menu_ad"));
    }

    /**
     * Records the ad as clicked at the given epoch milliseconds, as if the user had tapped it
     * then.
     */
    private static NativeAd serverAd(long clickedAt) throws Exception {
        NativeAd ad = serverAd("http://track.adserver.example/click/ad1001");
        ADReceiver.adlist.put(ad, clickedAt);
        return ad;
    }

    @Test
    public void anAdWhoseClickUrlCouldNotBeFollowedOpensItOnATap() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        View tile = new View(context);
        // This click URL's host is unknown to the server, so the preload cannot follow it to a
        // market address; a tap then opens the click URL itself.
        new NativeAdManager(context, false, null, null).registerView(serverAd("http://unknown.adserver.example/click/ad1001"), tile);
        ThemeScreenTest.waitUntil(() -> events(context).contains("\"ttp\":\"preload_traces\""));
        tile.performClick();
        assertEquals("http://unknown.adserver.example/click/ad1001",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // An ad tile whose views are not there yet shows nothing and fails not.
        assertFalse(ZendaNexADManager.get().showAD(tile, null, null, null, null));
    }

    private static void packageAdded(String packageName) {
        // The "package:" data URI carries the installed package name, and idling delivers the
        // broadcast to registered receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInstallOfAnAdClickedLessThanHalfAnHourAgoIsRecordedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clicked one minute ago. Installing an unrelated package records nothing; installing the
        // ad's own package writes an install event and removes the ad from adlist.
        serverAd(System.currentTimeMillis() - 60 * 1000);
        packageAdded("com.example.other");
        packageAdded("com.example.collage");
        ThemeScreenTest.waitUntil(() -> events(context).contains("\"ttp\":\"install\""));
        assertTrue(ADReceiver.adlist.isEmpty());

        // Clicked 31 minutes ago: too long ago to count.
        serverAd(System.currentTimeMillis() - 31 * 60 * 1000);
        packageAdded("com.example.collage");
        Thread.sleep(300);
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of matches: "aXbX" splits into three parts, which means two matches.
        assertEquals(1, events(context).split("\"ttp\":\"install\"", -1).length - 1);
    }

    private static void connectivityChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advances the looper clock by three seconds, so work posted with a delay up to then also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void storedEventsAreUploadedCompressedWhenTheNetworkComesAndOldOnesDropped() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 5; i++) {
            ADAgent.onAd(context, "lite_keyboard_menu_ad", "ad1001", "show", null);
        }
        ThemeScreenTest.waitUntil(() -> events(context).split("\"ttp\":\"show\"", -1).length - 1 == 5);
        File dir = new File(context.getFilesDir(), "." + context.getPackageName() + "hermes_keyboardad");
        // 3L × 24 × 3600 × 1000 = 259,200,000 ms, so this file's name marks it as written three
        // days ago.
        File old = new File(dir, ".ad_" + (System.currentTimeMillis() - 3L * 24 * 3600 * 1000));
        Files.write(old.toPath(), "{\"ttp\":\"old\"}\n".getBytes());

        connectivityChanged();
        ThemeScreenTest.waitUntil(() -> dir.listFiles().length == 0);
        // All five show events must arrive in a single upload, without the old file's line, and
        // every file must be deleted afterwards.
        assertEquals(1, mServer.mEvents.size());
        assertEquals(5, mServer.mEvents.get(0).split("\"ttp\":\"show\"", -1).length - 1);
        assertFalse(mServer.mEvents.get(0).contains("old"));
    }

    @Test
    public void eventsStayStoredWhenTheUploadFails() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The server is stopped so the upload fails, and the field is nulled so tearDown skips it.
        mServer.stop();
        mServer = null;
        ADAgent.onAd(context, "lite_keyboard_menu_ad", "ad1001", "click", null);
        ThemeScreenTest.waitUntil(() -> events(context).contains("\"ttp\":\"click\""));
        connectivityChanged();
        Thread.sleep(500);
        assertTrue(events(context).contains("\"ttp\":\"click\""));
    }

    @Test
    public void agencyLookupAnswersTheServersTextForThePlacement() {
        assertEquals("hermes_agency", XMAdManager.getAgencyName(RuntimeEnvironment.getApplication(), "lite_keyboard_menu_ad"));
        // Index 0 is the first request this test's server saw, which is the agency lookup; it must
        // carry the app key and the placement as query parameters.
        assertTrue(mServer.mRequests.get(0).contains("app_key=hermes_keyboard"));
        assertTrue(mServer.mRequests.get(0).contains("oid=lite_keyboard_menu_ad"));
    }
}
