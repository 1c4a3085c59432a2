/*
 * Robolectric tests that drive the LatinIME service through its real input view, bound to an
 * EditText. Each test taps keys by finding them in the current keyboard's key list and sending
 * touch events at their centres, then checks the editor text, the suggestion strip or a panel.
 * startKeyboard must run first, because tapKey, strip and panel all read mInputView and the
 * KeyboardSwitcher keyboard it sets up. Work the service posts is flushed with idle() before
 * assertions. Several tests also change process-wide static state: the emoji cache, Settings
 * fields, the night mode flag and the learned word list.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.bralerix.fragment.EmojiStyleSettingFragment;
import com.bralerix.http.PersonalizeData;
import com.bralerix.ikeyboarduirestruct.FragmentsContants;
import com.bralerix.ikeyboarduirestruct.NavigationActivity;
import com.bralerix.inputmethod.keyboard.EmojiPalettesView;
import com.bralerix.inputmethod.keyboard.Key;
import com.bralerix.inputmethod.keyboard.KeyboardSwitcher;
import com.bralerix.utils.NightModeUtils;
import com.ixlefen.hermes.keyboard.R;

import org.ispeech.SpeechRecognizer;
import server.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {
    /**
     * Service under test, created fresh for every test by Robolectric.setupService in
     * startKeyboard.
     */
    private LatinIME mIme;
    private EditText mEditText;
    /**
     * Root view returned by onCreateInputView; tapKey, strip and panel search only this view, so a
     * test that makes the service rebuild its input view must reassign it, as the emoji style test
     * does.
     */
    private View mInputView;
    /**
     * Used to start input on an editor; a test can call startInput again with another EditorInfo
     * to switch the keyboard to a different target app.
     */
    private InputMethod mInputMethod;

    @Before
    public void startKeyboard() {
        // Clears the static emoji cache so a palette built by an earlier test is not reused and
        // the emoji tests start from an empty cache.
        EmojiPalettesView.clearEmojiCache();
        mEditText = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.inputType = InputType.TYPE_CLASS_TEXT;
        // A plain text field in a non-browser package, so the browser-only web suggestions stay
        // off unless a test switches editors.
        editorInfo.packageName = "com.example.notes";
        mIme = Robolectric.setupService(LatinIME.class);
        mInputView = mIme.onCreateInputView();
        mIme.setInputView(mInputView);
        mInputMethod = (InputMethod) mIme.onCreateInputMethodInterface();
        // startInput comes before onStartInputView so the service already holds the EditText's
        // connection when the view starts and typed keys have somewhere to go.
        mInputMethod.startInput(mEditText.onCreateInputConnection(editorInfo), editorInfo);
        mIme.onStartInputView(editorInfo, false);
        // Gives the IME window a binder token through reflection before showWindow, since the
        // window is shown here without a system-supplied token.
        ReflectionHelpers.callInstanceMethod(mIme.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        mIme.showWindow(true);
        // Runs the layout and posted work caused by showing the window, so key positions and views
        // are ready before the first tap.
        idle();
    }

    /**
     * Sends one event whose down time and event time are both now, with no meta state; x and y are
     * in the view's own coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Down and up go out at the same point with no time between them, so each tap counts as a
     * short press, never a long press.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Uses the first key whose label equals the string exactly, so case matters and "h" and "H"
     * differ; a key at x 10 with width 40 is tapped at x 30. The test fails if the current layout
     * has no such label.
     */
    private void tapKey(String label) {
        View keyboardView = mInputView.findViewById(R.id.keyboard_container);
        for (Key key : KeyboardSwitcher.getInstance().getKeyboard().getKeys()) {
            if (label.equals(key.getLabel())) {
                tap(keyboardView, key.getX() + key.getWidth() / 2, key.getY() + key.getHeight() / 2);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /**
     * Taps one key per character, so every character must be a key label on the layout showing at
     * that moment.
     */
    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            tapKey(String.valueOf(c));
        }
    }

    private String text() {
        return mEditText.getText().toString();
    }

    /**
     * Suggestion row of the input view; its child count is the number of suggestions shown, and
     * zero means the strip is empty.
     */
    private ViewGroup strip() {
        return mInputView.findViewById(R.id.suggestion_words);
    }

    /**
     * Looks only at direct children of the input view's root, which must be a ViewGroup, and
     * returns the first child of the given type.
     */
    private View panel(Class<?> type) {
        ViewGroup root = (ViewGroup) mInputView;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no panel " + type);
    }

    /**
     * Runs the tasks queued on the main looper, so UI updates posted by the service take effect
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedKeysReachTheEditor() {
        tapKey("Shift");
        type("H");
        type("i");
        tapKey("space");
        tapKey(".");
        // Shift makes the next letter upper case, and the space and the period each add one
        // character, giving four.
        assertEquals("Hi .", text());
        tapKey("Del");
        tapKey("Del");
        // The first Del removes the period and the second removes the space.
        assertEquals("Hi", text());
        tapKey("Enter");
        assertEquals("Hi\n", text());
    }

    @Test
    public void deleteSentOffTheMainThreadStillDeletes() throws Exception {
        type("ab");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The delete comes from a worker thread; the test expects it to reach the editor
                // once the main looper has run.
                mIme.onCodeInput(Constants.CODE_DELETE, -1, -1);
            }
        });
        thread.start();
        thread.join();
        // join waits for the worker, then idle runs whatever it left for the main thread; only
        // then is "ab" reduced to "a".
        idle();
        assertEquals("a", text());
    }

    /** The keyboard's main dictionary, made of these words. */
    private File mainDictionary(String words) throws Exception {
        // Writes the words one per line in UTF-8 into the temp save dir under the main dictionary
        // file name; the caller deletes the file when done.
        File dictionary = new File(WallpaperSettingUtils.getTempSaveDir() + "main_en.mp3");
        FileOutputStream out = new FileOutputStream(dictionary);
        out.write(words.getBytes("UTF-8"));
        out.close();
        // Must follow the write, so the suggestion engine reloads and reads the new dictionary.
        mIme.initSuggest();
        return dictionary;
    }

    @Test
    public void dictionaryCompletesTheTypedWordAndATapCommitsIt() throws Exception {
        type("he");
        // No dictionary has been loaded yet, so "he" gives no suggestions.
        assertEquals(0, strip().getChildCount());

        File dictionary = mainDictionary("the\nhello\nhelp\nhe\nhere\nhelmet\nworld\n");
        // The typed word is deleted and retyped so the suggestions are worked out again with the
        // newly loaded dictionary.
        tapKey("Del");
        tapKey("Del");
        type("he");
        // Of the four longer words starting with "he", three are expected: hello, help and here,
        // in that order; "he" itself and helmet do not appear.
        assertEquals(3, strip().getChildCount());
        assertEquals("hello", ((TextView) strip().getChildAt(0)).getText().toString());
        assertEquals("here", ((TextView) strip().getChildAt(2)).getText().toString());

        // Tapping the middle suggestion commits "help" with a trailing space and empties the
        // strip.
        strip().getChildAt(1).performClick();
        assertEquals("help ", text());
        assertEquals(0, strip().getChildCount());
        dictionary.delete();
    }

    @Test
    public void wordsTheDictionaryLacksAreLearnedOnceAndCompleted() throws Exception {
        File dictionary = mainDictionary("hello\n");
        type("zorblat");
        tapKey("space");
        tapKey("Shift");
        type("H");
        type("ello");
        tapKey(".");
        type("zorblat");
        tapKey("Enter");
        // The unknown word is typed twice, once ended by space and once by Enter, yet it must be
        // stored only once; "Hello" matches a dictionary word when case is ignored and is not
        // learned.
        assertEquals(Arrays.asList("zorblat"), PersonalizeData.getWords(mIme));

        type("zor");
        // After "zor", the learned word is the only suggestion.
        assertEquals(1, strip().getChildCount());
        assertEquals("zorblat", ((TextView) strip().getChildAt(0)).getText().toString());
        dictionary.delete();
    }

    @Test
    public void wordTypedInABrowserGetsWebSearchSuggestionsThatOpenASearch() throws Exception {
        // The web suggestion request goes to the StandInServer on ports 80 and 443; finally stops
        // it so later tests can bind those ports again.
        StandInServer server = new StandInServer(80, 443);
        try {
            EditorInfo browser = new EditorInfo();
            browser.inputType = InputType.TYPE_CLASS_TEXT;
            // A browser package name is what turns on the web search suggestions for this editor.
            browser.packageName = "com.android.chrome";
            mInputMethod.startInput(mEditText.onCreateInputConnection(browser), browser);
            mIme.onStartInputView(browser, false);
            type("hel");
            // The web suggestion container is a sibling of the input view, so it is looked up from
            // the input view's parent.
            ViewGroup container = ((View) mInputView.getParent()).findViewById(R.id.suggestion_container);
            // Results come from the network on another thread, so this polls up to 100 times with
            // 50 ms sleeps, about five seconds, and idles each round to apply posted results.
            for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(5, container.getChildCount());
            TextView word = container.getChildAt(0).findViewById(R.id.tv_msg);
            assertTrue(word.getText().toString().startsWith("hel"));

            word.performClick();
            Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, search.getAction());
            // Clicking opens a search view intent whose query is the suggestion with each space
            // turned into a plus sign.
            assertEquals("http://www.google.com/#q=" + word.getText().toString().replace(" ", "+"), search.getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void emojiPaletteCommitsEmojiDeletesWhileHeldAndGoesBack() throws Exception {
        type("abcdefghij");
        tapKey("Emoji");
        View palette = panel(EmojiPalettesView.class);
        assertEquals(View.VISIBLE, palette.getVisibility());
        // Opening the palette hides the main keyboard frame rather than laying the palette over
        // it.
        assertEquals(View.GONE, mInputView.findViewById(R.id.main_keyboard_frame).getVisibility());
        idle();

        ViewPager pager = palette.findViewById(R.id.emoji_keyboard_pager);
        assertEquals(5, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        // Taps near the top-left of the first page, which must land on the emoji the next
        // assertion expects.
        tap(page, page.getWidth() / 14f, page.getHeight() / 6f);
        assertEquals("abcdefghij\uD83D\uDE00", text());

        View delete = palette.findViewById(R.id.emoji_keyboard_delete);
        touch(delete, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        // A single press removes the whole emoji just committed, leaving the ten letters.
        assertEquals("abcdefghij", text());
        // Held past the repeat start timeout, the key goes on deleting.
        Thread.sleep(800);
        idle();
        touch(delete, MotionEvent.ACTION_UP, 1, 1);
        idle();
        // With 10 letters left after the first press, a length under 9 shows the held key deleted
        // at least twice more on its own.
        assertTrue(text(), text().length() < 9);
        // A cancelled gesture stops the repeat as a release does.
        String left = text();
        touch(delete, MotionEvent.ACTION_DOWN, 1, 1);
        touch(delete, MotionEvent.ACTION_CANCEL, 1, 1);
        Thread.sleep(800);
        idle();
        // Only the deletion made by the press itself remains, even after waiting longer than the
        // repeat delay.
        assertEquals(left.substring(0, left.length() - 1), text());

        palette.findViewById(R.id.emoji_keyboard_alphabet).performClick();
        assertEquals(View.GONE, palette.getVisibility());
        assertEquals(View.VISIBLE, mInputView.findViewById(R.id.main_keyboard_frame).getVisibility());
    }

    @Test
    public void voiceInputCommitsWhatIsSaidAndListensAgain() {
        // The recognizer reads the utterance from its own preferences; committing it to disk
        // before Mic is tapped is what gives the test a known result.
        mIme.getSharedPreferences(SpeechRecognizer.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(SpeechRecognizer.UTTERANCE_KEY, "hello world").commit();
        tapKey("Mic");
        View speech = panel(com.bralerix.inputmethod.keyboard.internal.SpeechView.class);
        assertEquals(View.VISIBLE, speech.getVisibility());
        TextView message = speech.findViewById(R.id.tv_msg);
        assertEquals(mIme.getString(R.string.speech_recoding), message.getText().toString());
        idle();
        // After one idle the status has moved from recording to recognizing.
        assertEquals(mIme.getString(R.string.speech_recognizing), message.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one more second of looper time the text is committed with a trailing space and the
        // status returns to recording, meaning the recognizer is listening again.
        assertEquals("hello world ", text());
        assertEquals(mIme.getString(R.string.speech_recoding), message.getText().toString());

        speech.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, speech.getVisibility());
        assertEquals(View.VISIBLE, mInputView.findViewById(R.id.main_keyboard_frame).getVisibility());
        // Closing the panel must also stop the static recognizer instance, not only hide the view.
        assertFalse(ReflectionHelpers.<SpeechRecognizer>getStaticField(SpeechRecognizer.class, "sInstance").isRunning());
    }

    @Test
    public void voiceInputWithoutNetworkRetriesOnTap() {
        ConnectivityManager cm = (ConnectivityManager) mIme.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored, letting the retry succeed.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tapKey("Mic");
        View speech = panel(com.bralerix.inputmethod.keyboard.internal.SpeechView.class);
        TextView message = speech.findViewById(R.id.tv_msg);
        assertEquals(mIme.getString(R.string.speech_no_network), message.getText().toString());

        // Network is restored before the status box is tapped; with no network the retry would
        // show the no-network message again.
        shadowOf(cm).setActiveNetworkInfo(network);
        speech.findViewById(R.id.box_status).performClick();
        assertEquals(mIme.getString(R.string.speech_recoding), message.getText().toString());
    }

    @Test
    public void emojiStylePageOffersTwemojiThenRebuildsThePaletteWithIt() {
        tapKey("Emoji");
        // Keeps a reference to the cache filled by opening the palette, so the rebuilt cache can
        // be checked as a new object.
        Object pages = ReflectionHelpers.getStaticField(EmojiPalettesView.class, "sEmojiCache");
        assertNotNull(pages);
        panel(EmojiPalettesView.class).findViewById(R.id.emoji_keyboard_alphabet).performClick();

        Intent emojiStyle = new Intent().putExtra(FragmentsContants.KEY_FRAGMENT_NAME, EmojiStyleSettingFragment.class.getName());
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, emojiStyle).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(page instanceof EmojiStyleSettingFragment);
        GridView grid = page.getView().findViewById(R.id.emoji_style_gridview);
        // Grid position 1 is the Twemoji entry; its download icon shows while that package is not
        // installed.
        View twemoji = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, twemoji.findViewById(R.id.emoji_style_download_icon).getVisibility());
        twemoji.performClick();
        // While the package is missing, a click opens its store page and the emoji style stays
        // "0".
        assertEquals("market://details?id=" + EmojiStyleSettingFragment.TW_EMOJI_STYLE,
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("0", Settings.emojiKeyStyle);

        PackageInfo info = new PackageInfo();
        info.packageName = EmojiStyleSettingFragment.TW_EMOJI_STYLE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Installing the package through the shadow package manager makes the same grid entry
        // selectable.
        shadowOf(activity.getPackageManager()).installPackage(info);
        twemoji = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.GONE, twemoji.findViewById(R.id.emoji_style_download_icon).getVisibility());
        twemoji.performClick();
        assertEquals(EmojiStyleSettingFragment.TW_EMOJI_STYLE, Settings.readEmojiKeyStyle(
                PreferenceManager.getDefaultSharedPreferences(activity)));
        assertEquals(EmojiStyleSettingFragment.TW_EMOJI_STYLE, Settings.emojiKeyStyle);
        assertTrue(Settings.restartIME);
        // Choosing the style saves it, sets restartIME and drops the static emoji cache, so the
        // next palette is built with the new style.
        assertNull(ReflectionHelpers.getStaticField(EmojiPalettesView.class, "sEmojiCache"));

        // Starting the input view again consumes restartIME and rebuilds the keyboard, so
        // mInputView is taken from KeyboardSwitcher before tapping.
        mIme.onStartInputView(mIme.getCurrentInputEditorInfo(), false);
        assertFalse(Settings.restartIME);
        mInputView = KeyboardSwitcher.getInstance().getInputView();
        tapKey("Emoji");
        Object rebuilt = ReflectionHelpers.getStaticField(EmojiPalettesView.class, "sEmojiCache");
        assertNotNull(rebuilt);
        assertNotSame(pages, rebuilt);
    }

    @Test
    public void nightModeDimsTheKeyboardWindowUntilClosed() {
        WindowManager windowManager = (WindowManager) mIme.getSystemService(Context.WINDOW_SERVICE);
        // Counts the windows the shadow window manager holds before the night view is added.
        int views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size();
        NightModeUtils.toggleNightModeFlag();
        assertTrue(NightModeUtils.isNightMode());
        NightModeUtils.openNightView(mIme, mInputView, mInputView.getHeight());
        assertEquals(views + 1, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
        NightModeUtils.closeNightView(mIme);
        // Closing the view and toggling the flag back puts both the window count and the static
        // night mode flag back to their starting state.
        NightModeUtils.toggleNightModeFlag();
        assertEquals(views, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
        assertFalse(NightModeUtils.isNightMode());
    }
}
