/*
 * Tests the dictionary page of NavigationActivity: which languages it marks as present, how
 * downloads start, queue, fail, cancel and resume, and how an installed dictionary feeds the
 * running keyboard. setUp nulls the DownloadManager singleton and LatinIME.mLatinIME so that each
 * test starts like a new run of the app. The helpers open the page and read each row's button
 * drawable, and that drawable serves as the row's state: dict_ok, dict_download, dict_delete or
 * dict_failed. A dictionary is the file main_<code>.mp3 in the wallpaper temp folder. Tests that
 * need the network build a server on ports 80 and 443, and tearDown stops it only when one was
 * built.
 */
package com.android.inputmethod.latin.settings;

import static com.android.inputmethod.online.ThemeScreenTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.bralerix.download.DownloadManager;
import com.bralerix.download.DownloadSQLHelper;
import com.bralerix.download.DownloadService;
import com.bralerix.download.Downloader;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.ikeyboarduirestruct.NavigationActivityTest;
import com.ixlefen.hermes.keyboard.R;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * Adapter positions of the language rows used below, in the page's list order.
     */
    private static final int GERMAN = 0, ENGLISH = 1, FRENCH = 2, ITALIAN = 3, BRAZILIAN = 5, SPANISH = 6;
    private StandInServer mServer;

    @Before
    public void setUp() {
        // Each test is a new run of the app: no download manager yet.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        LatinIME.mLatinIME = null;
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    private static ListView openDictionaryPage(NavigationActivity activity) {
        // Asserts that the opened page is a DictionaryFragment before it returns the list.
        assertTrue(NavigationActivityTest.openPage(activity, R.string.dict_settings_left_title) instanceof DictionaryFragment);
        return activity.findViewById(R.id.dict_listview);
    }

    /**
     * Builds a fresh row view on each call, so a state read after a change comes from the
     * adapter's current data.
     */
    private static ImageButton button(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.dict_setting_item_check);
    }

    private static int buttonImage(ListView list, int position) {
        return shadowOf(button(list, position).getDrawable()).getCreatedFromResId();
    }

    /**
     * For "de" this gives the temp folder followed by main_de.mp3; no separator is added, so the
     * folder string supplies its own.
     */
    private static File dictionary(String language) {
        return new File(WallpaperSettingUtils.getTempSaveDir() + "main_" + language + ".mp3");
    }

    @Test
    public void pageListsEveryLanguageMarksThoseOnTheDeviceAndOpensTheLanguageSettings() throws Exception {
        // German is written before the page opens so that its row shows as present.
        FileWriter writer = new FileWriter(dictionary("de"));
        writer.write("hallo\n");
        writer.close();
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity activity = controller.get();
        ListView list = openDictionaryPage(activity);
        // There is one row for each entry of the all_country array.
        assertEquals(activity.getResources().getStringArray(R.array.all_country).length, list.getAdapter().getCount());
        assertEquals(R.drawable.dict_ok, buttonImage(list, GERMAN));
        assertEquals(R.drawable.dict_download, buttonImage(list, ENGLISH));
        assertEquals(new InputMethodLanguageSetting(activity).getEnabledSubtypesLabel(),
                ((TextView) activity.findViewById(R.id.dict_language_extra_title)).getText().toString());

        activity.findViewById(R.id.input_languages_line).performClick();
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // The screen closed is not kept; opened again after German went away, the page shows it missing.
        controller.pause().stop().destroy();
        // The adapter held by the manager must not keep the destroyed activity as its context.
        assertNotSame(activity, ReflectionHelpers.getField(DownloadManager.getInstance().getDictionaryAdapter(), "mContext"));
        assertTrue(dictionary("de").delete());
        list = openDictionaryPage(Robolectric.setupActivity(NavigationActivity.class));
        assertEquals(R.drawable.dict_download, buttonImage(list, GERMAN));
    }

    @Test
    public void aDownloadedDictionaryIsInstalledAndTheRunningKeyboardSuggestsFromIt() throws Exception {
        mServer = new StandInServer(80, 443);
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        final ListView list = openDictionaryPage(activity);
        // The keyboard starts once the page is open, so the page downloads nothing by itself.
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        ime.setInputView(ime.onCreateInputView());
        // Clears earlier service starts so that the next started service read comes from the click
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        button(list, ENGLISH).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // start_flag is 1 when a download starts and 2 once the last download has ended.
        assertEquals(1, service.getIntExtra("start_flag", 0));
        // Polls until the English row shows the installed icon, which needs the whole download to
        // finish.
        waitUntil(() -> buttonImage(list, ENGLISH) == R.drawable.dict_ok);
        assertTrue(dictionary("en").isFile());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(Settings.PREF_DICTIONARY_HAD_DOWNLOADED, false));
        // The last download ended: the service may stop.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(2, stop.getIntExtra("start_flag", 0));

        for (char c : "he".toCharArray()) {
            ime.onCodeInput(c, -1, -1);
        }
        // The keyboard's strip must now offer "hello" for "he", taken from the new dictionary.
        ViewGroup strip = ime.getWindow().getWindow().getDecorView().findViewById(R.id.suggestion_words);
        assertEquals("hello", ((TextView) strip.getChildAt(0)).getText().toString());

        // The server has no Italian dictionary.
        button(list, ITALIAN).performClick();
        waitUntil(() -> buttonImage(list, ITALIAN) == R.drawable.dict_failed);
        // A failed download leaves no file behind.
        assertFalse(dictionary("it").exists());
    }

    @Test
    public void atMostThreeDownloadAtOnceAndAQueuedOneGoesOnAfterARestart() throws Exception {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        ListView list = openDictionaryPage(activity);
        // No server: the three that start fail; the fourth waits in the queue.
        for (int position : new int[]{GERMAN, ENGLISH, FRENCH, SPANISH}) {
            button(list, position).performClick();
        }
        DownloadManager manager = DownloadManager.getInstance();
        // Three downloaders are in the running list and the fourth (Spanish) waits in the pending
        // list.
        assertEquals(3, ((List<?>) ReflectionHelpers.getField(manager, "runDownloaders")).size());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(manager, "preDownloaders")).size());
        // Started again, a running or waiting download keeps its one place.
        for (Downloader downloader : manager.getDownloaderPool()) {
            manager.start(downloader);
        }
        assertEquals(3, ((List<?>) ReflectionHelpers.getField(manager, "runDownloaders")).size());
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(manager, "preDownloaders")).size());
        // One saved row is left, the queued Spanish download, identified by its URL.
        waitUntilRows(1);
        assertEquals("https://s3.amazonaws.com/zidian/main_es.mp3", DownloadSQLHelper.getInstance().getDownloadInfos().get(0).getUrlStr());

        // The app ends there, with what it had still to do; it starts again with a server.
        for (Downloader downloader : manager.getDownloaderPool()) {
            ((Handler) ReflectionHelpers.getField(downloader, "mMainHandler")).removeCallbacksAndMessages(null);
        }
        // A new manager is built from the saved rows; the Spanish file must arrive and its row
        // must be removed.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        mServer = new StandInServer(80, 443);
        DownloadManager.getInstance();
        waitUntil(() -> dictionary("es").isFile());
        waitUntilRows(0);
    }

    /**
     * Polls the download table up to 200 times at 25 ms, about 5 s, then asserts the exact row
     * count.
     */
    private static void waitUntilRows(final int rows) throws Exception {
        for (int i = 0; i < 200 && DownloadSQLHelper.getInstance().getDownloadInfos().size() != rows; i++) {
            Thread.sleep(25);
        }
        assertEquals(rows, DownloadSQLHelper.getInstance().getDownloadInfos().size());
    }

    @Test
    public void aTapOnARunningDownloadCancelsIt() throws Exception {
        mServer = new StandInServer(80, 443);
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        final ListView list = openDictionaryPage(activity);
        button(list, FRENCH).performClick();
        // While a download runs, its button shows the delete icon, and a second tap cancels it.
        assertEquals(R.drawable.dict_delete, buttonImage(list, FRENCH));
        button(list, FRENCH).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep between the two idles gives the background download time to stop before posted
        // UI updates run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.dict_download, buttonImage(list, FRENCH));
        assertFalse(dictionary("fr").exists());
        // A cancelled download leaves no file and no saved row.
        assertEquals(0, DownloadSQLHelper.getInstance().getDownloadInfos().size());
    }

    @Test
    public void thePageDownloadsTheRunningKeyboardsLanguageWhenItIsMissing() throws Exception {
        mServer = new StandInServer(80, 443);
        // The keyboard service is started before the page, so the page sees a running keyboard
        // whose language has no dictionary and starts a download with a toast.
        Robolectric.setupService(LatinIME.class);
        final ListView list = openDictionaryPage(Robolectric.setupActivity(NavigationActivity.class));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("is downloading,please wait"));
        waitUntil(() -> buttonImage(list, ENGLISH) == R.drawable.dict_ok);
        assertTrue(dictionary("en").isFile());

        // Present, it is not downloaded again.
        ShadowToast.reset();
        openDictionaryPage(Robolectric.setupActivity(NavigationActivity.class));
        Thread.sleep(200);
        // Only one request ends with main_en.mp3, so the second open downloaded nothing.
        assertEquals(1, mServer.mRequests.stream().filter(r -> r.endsWith("main_en.mp3")).count());
        assertEquals(0, ShadowToast.shownToastCount());

        // A language without a dictionary whose code stands inside another's file name (Breton's
        // "br" in main_pt_br.mp3) downloads nothing.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("br", "FR"));
        try {
            ListView other = openDictionaryPage(Robolectric.setupActivity(NavigationActivity.class));
            assertEquals(R.drawable.dict_download, buttonImage(other, BRAZILIAN));
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            // Restores the default locale so that later tests keep their own.
            Locale.setDefault(before);
        }
    }
}
