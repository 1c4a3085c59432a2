/*
 * Robolectric tests for features around the keyboard: the settings entry and preference screen,
 * debug settings opened by explicit component, stickers and their sharing, resource downloads, a
 * search field and key-code printing. Network tests talk to a StandInServer on ports 80 and 443
 * and stop it in finally so the next test can bind them again. Asynchronous results are awaited
 * with ThemeScreenTest.waitUntil, and callbacks write into final one-element arrays so the test
 * thread can read what they received.
 */
package com.android.inputmethod.latin;

import static com.android.inputmethod.online.ThemeScreenTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.DebugSettings;
import com.android.inputmethod.latin.settings.DebugSettingsActivity;
import com.android.inputmethod.latin.settings.SettingsActivity;
import com.bralerix.enums.LoadEnum;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.ikeyboarduirestruct.view.SearchEditText;
import com.bralerix.inputmethod.keyboard.internal.StickerResourceItem;
import com.bralerix.task.GetResBaseTask;
import com.bralerix.utils.GifUtils;
import com.ixlefen.hermes.keyboard.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsStickersAndPublicCallsTest {

    /**
     * Scans the rows of bottom_container for the one whose menu_tv text equals the English IME
     * settings string; every row must hold a menu_tv TextView, and the test fails if none matches.
     */
    private static View settingsRow(NavigationActivity activity) {
        ViewGroup bottom = activity.findViewById(R.id.bottom_container);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            View row = bottom.getChildAt(i);
            if (((TextView) row.findViewById(R.id.menu_tv)).getText().toString().equals(activity.getString(R.string.english_ime_settings))) {
                return row;
            }
        }
        throw new AssertionError("no Settings entry");
    }

    @Test
    public void settingsEntryOpensThePreferencesWhoseNewOneKeepsItsDotUntilTapped() {
        NavigationActivity disabled = Robolectric.setupActivity(NavigationActivity.class);
        // With no enabled input method registered, the settings row is disabled.
        assertFalse(settingsRow(disabled).isEnabled());

        Context app = RuntimeEnvironment.getApplication();
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = LatinIME.class.getName();
        // Registers LatinIME as an enabled input method; the next activity is created after this
        // so it reads the new list and enables the row.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Hermes", null)));
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        View row = settingsRow(activity);
        assertTrue(row.isEnabled());
        row.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        PreferenceScreen prefs = screen.getPreferenceScreen();
        // The screen holds only the search-suggestion checkbox.
        assertEquals(1, prefs.getPreferenceCount());
        CheckBoxPreference search = (CheckBoxPreference) prefs.getPreference(0);
        assertEquals("sSearchSuggestionKey", search.getKey());
        // Before the first tap the icon was not loaded from a resource id, which the test name
        // calls the new-item dot.
        assertEquals(-1, shadowOf(search.getIcon()).getCreatedFromResId());
        // performClick is called by reflection with the screen as its argument, as when the user
        // taps the preference; it turns the default-true setting off and swaps the icon.
        ReflectionHelpers.callInstanceMethod(search, "performClick",
                ReflectionHelpers.ClassParameter.from(PreferenceScreen.class, prefs));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sSearchSuggestionKey", true));
        assertEquals(R.drawable.search_icon_search, shadowOf(search.getIcon()).getCreatedFromResId());

        // Tapped once: the dot does not come back.
        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        // A new settings screen has no icon on that preference, so the dot is shown only until the
        // first tap.
        assertNull(again.getPreferenceScreen().getPreference(0).getIcon());
    }

    @Test
    public void debugSettingsOpenFromOutsideTheAppAtOnceWithTheDebugModeAndRefuseOtherFragments() {
        // As "am start -n" from another package: the component resolves and is exported.
        Intent start = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), DebugSettingsActivity.class));
        // The activity must resolve and be exported, or another package could not start it by
        // component name.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start, 0).activityInfo.exported);
        DebugSettingsActivity activity = Robolectric.buildActivity(DebugSettingsActivity.class, start).setup().get();
        DebugSettings settings = (DebugSettings) activity.getFragmentManager().getFragments().get(0);
        assertNotNull(settings.findPreference(activity.getString(R.string.prefs_debug_mode)));
        assertTrue(activity.isValidFragment(DebugSettings.class.getName()));
        // Only the DebugSettings fragment is accepted; other fragment names are refused.
        assertFalse(activity.isValidFragment("com.example.OtherFragment"));
    }

    @Test
    public void stickerForAWordPreviewedThenSharedToTheEditorsApp() throws Exception {
        StandInServer server = new StandInServer(80, 443);
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            StickerDictionary stickers = StickerDictionary.getInstance(activity);
            // The word "smile" maps to the sticker item named "happy", while "sad" maps to none.
            StickerResourceItem item = stickers.getItemByWord("smile");
            assertEquals("happy", item.getName());
            assertNull(stickers.getItemByWord("sad"));
            assertTrue(Arrays.asList("happy_1.png", "happy_2.png").contains(item.getRandomImg()));
            String url = stickers.getUrlByName(item.getName());
            assertEquals("http://img.appserver.example/stickers/happy.png", url);

            // The dialog previews the sticker from the URL and an asset path built from the item's
            // name and one of its images.
            final MyDialog dialog = new MyDialog(activity, url, "gifs/happy_s/" + item.getRandomImg());
            final boolean[] confirmed = {false};
            dialog.setClicklistener(new MyDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    confirmed[0] = true;
                }

                @Override
                public void doCancel() {
                }
            });
            dialog.show();
            final TextView confirm = dialog.findViewById(R.id.confirm);
            assertNotNull(((ImageView) dialog.findViewById(R.id.my_image_view)).getDrawable());
            // Confirm stays unclickable until the picture has loaded, and the progress bar is then
            // hidden.
            assertFalse(confirm.isClickable());
            waitUntil(() -> confirm.isClickable());
            assertEquals(View.INVISIBLE, dialog.findViewById(R.id.img_loader_progressbar).getVisibility());
            confirm.performClick();
            assertTrue(confirmed[0]);

            // Closed before its picture has loaded: the load is dropped.
            MyDialog closed = new MyDialog(activity, url, "gifs/happy_s/" + item.getRandomImg());
            closed.show();
            closed.dismiss();
            // The loader is the dialog's AsyncTask; it must finish in the cancelled state because
            // the dialog was dismissed first.
            final AsyncTask<?, ?, ?> load = (AsyncTask<?, ?, ?>) closed.getImageLoader();
            waitUntil(() -> load.getStatus() == AsyncTask.Status.FINISHED);
            assertTrue(load.isCancelled());
        } finally {
            server.stop();
        }

        // The keyboard in a chat app: a sticker file goes to that app; text goes into the field.
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        EditText field = new EditText(ime);
        EditorInfo editor = new EditorInfo();
        editor.inputType = InputType.TYPE_CLASS_TEXT;
        editor.packageName = "com.example.chat";
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(editor), editor);
        File sticker = new File(ime.getCacheDir(), "sticker.gif");
        // The cached file holds only the text "GIF89a", which the share is later checked to
        // deliver.
        new FileWriter(sticker).append("GIF89a").close();
        // The target package matches the current editor's package, so the image is sent to that
        // app with ACTION_SEND.
        GifUtils.shareImage(ime, "com.example.chat", sticker.getPath());
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.chat", share.getPackage());
        // The chat app is granted to read the file through the app's provider.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the shared URI through the content resolver must return the file's first line.
        assertEquals("GIF89a", new BufferedReader(new InputStreamReader(ime.getContentResolver().openInputStream(stream))).readLine());
        GifUtils.shareVideo(ime, "com.example.chat", sticker.getPath());
        assertEquals("video/*", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        // A package other than the current editor's gets no share intent.
        GifUtils.shareVideo(ime, "com.example.other", sticker.getPath());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        GifUtils.shareText(ime, "happy");
        // Plain-text sharing writes into the focused field through the input connection instead of
        // starting an activity.
        assertEquals("Share Gif: happy", field.getText().toString());
    }

    @Test
    public void resourceTaskFetchesByGetAndPostForItsListener() throws Exception {
        StandInServer server = new StandInServer(80, 443);
        try {
            final String[] got = new String[2];
            GetResBaseTask.NetListener listener = new GetResBaseTask.NetListener() {
                @Override
                public void loadingStart(String url) {
                }

                @Override
                public void loadingFailed(String url, int errorCode) {
                }

                @Override
                public void loadingProgress(String url, int currentLength, int totalLength) {
                }

                @Override
                public void loadingSuccess(String url, String s) {
                    // Replies are routed by URL: the ranking POST goes to slot 1 and the agency
                    // GET to slot 0, so both can finish in either order.
                    got[url.contains("ranking") ? 1 : 0] = s;
                }
            };
            new GetResBaseTask(listener, LoadEnum.GET, "http://api.adserver.example/api/getADAgency", "?oid=lite_keyboard_menu_ad").execute();
            new GetResBaseTask(listener, LoadEnum.POST, "http://interface.appserver.example/keyboard/ranking.kb.php", "timeStamp=1700000100").execute();
            // Waits for both replies; the POST reply is expected to repeat the timestamp sent in
            // its body.
            waitUntil(() -> got[0] != null && got[1] != null);
            assertEquals("hermes_agency", got[0]);
            assertEquals("1700000100", got[1]);
        } finally {
            server.stop();
        }

        // A connection lost partway through the body is a failure, not a short answer.
        final ServerSocket cutting = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = cutting.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads request lines until the blank line that ends the headers before answering.
                while (!request.readLine().isEmpty()) {
                }
                // Sends a chunked reply with one five-byte chunk and no final zero-length chunk,
                // then closes the socket, so the body is cut off partway.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes());
            } catch (IOException e) {
            }
        }).start();
        final int[] failed = {0};
        final String[] loaded = {null};
        new GetResBaseTask(new GetResBaseTask.NetListener() {
            @Override
            public void loadingStart(String url) {
            }

            @Override
            public void loadingFailed(String url, int errorCode) {
                failed[0] = errorCode;
            }

            @Override
            public void loadingProgress(String url, int currentLength, int totalLength) {
            }

            @Override
            public void loadingSuccess(String url, String s) {
                loaded[0] = s;
            }
        }, LoadEnum.GET, "http://127.0.0.1:" + cutting.getLocalPort() + "/list", "").execute();
        waitUntil(() -> failed[0] != 0 || loaded[0] != null);
        cutting.close();
        // The task must report failure with code -1 and never call loadingSuccess with the partial
        // body.
        assertEquals(-1, failed[0]);
        assertNull(loaded[0]);
    }

    @Test
    public void aSearchFieldGivesTheKeyboardItsSearchActionAndEnterSearches() {
        SearchEditText field = new SearchEditText(RuntimeEnvironment.getApplication(), null);
        final int[] action = {-1};
        field.setOnEditorActionListener((view, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        ime.setInputView(ime.onCreateInputView());
        EditorInfo editor = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(editor), editor);
        ime.onStartInputView(editor, false);
        // The field asks for a search action and a text class with the no-suggestions flag set.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, editor.imeOptions);
        assertEquals(InputType.TYPE_CLASS_TEXT, editor.inputType & InputType.TYPE_MASK_CLASS);
        assertTrue((editor.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, field.getEditInfo().imeOptions);

        // Enter must run the editor's search action instead of inserting a newline, so the field
        // stays empty.
        ime.onCodeInput(Constants.CODE_ENTER, -1, -1);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
        assertEquals("", field.getText().toString());
    }

    @Test
    public void printableCodesNameFunctionKeysAndEscapeTheRest() {
        // Function codes print by name, while character codes print quoted, with control and
        // non-ASCII characters escaped as hex.
        assertEquals("delete", Constants.printableCode(Constants.CODE_DELETE));
        assertEquals("'\\u0b'", Constants.printableCode(0x0b));
        assertEquals("'a'", Constants.printableCode('a'));
        assertEquals("'\\u263a'", Constants.printableCode(0x263a));
        // Emoji codes print with an emoji_ prefix: a printable ASCII code as its character, others
        // as lower-case hex.
        assertEquals("emoji_A", Constants.printableEmojiCode(0x41));
        assertEquals("emoji_1f600", Constants.printableEmojiCode(0x1f600));
        // Space counts as a letter code, while Enter does not.
        assertTrue(Constants.isLetterCode(Constants.CODE_SPACE));
        assertFalse(Constants.isLetterCode(Constants.CODE_ENTER));
    }
}
