/*
 * Checks the search suggestion strip that the keyboard service shows while typing in a browser
 * package, with LatinIME run under Robolectric. setUp builds the server, the service, its input
 * view and a window token, then shows the window; every test then calls startIn to begin an input
 * session for one package. The tests type with onCodeInput and poll the main looper through
 * waitForCount until the suggestion container holds the expected number of word views. mIme,
 * mEditText and mServer are shared by all the helpers within one test. The last test runs
 * FileUtilTest.main and checks that two files filled by concurrent appends contain only whole
 * lines.
 */
package com.android.inputmethod.latin.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.datacollect.sdk.Agent;
import com.bralerix.datacollect.util.FileUtilTest;
import com.bralerix.inputmethod.keyboard.KeyboardSwitcher;
import com.bralerix.utils.FileUtils;
import com.ixlefen.hermes.keyboard.R;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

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
public class ZendanexSearchManagerTest {
    /**
     * Built in setUp and stopped in tearDown; its recorded mRequests are read to prove that the
     * local dictionary path sends no completion request.
     */
    private StandInServer mServer;
    private LatinIME mIme;
    private EditText mEditText;

    @Before
    public void setUp() throws Exception {
        mServer = new StandInServer(80, 443);
        mEditText = new EditText(RuntimeEnvironment.getApplication());
        mIme = Robolectric.setupService(LatinIME.class);
        mIme.setInputView(mIme.onCreateInputView());
        // Gives the service window a fresh Binder token through reflection before showWindow is
        // called.
        ReflectionHelpers.callInstanceMethod(mIme.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        mIme.showWindow(true);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds a plain text EditorInfo that carries the package name, starts input with a connection
     * from mEditText, calls onStartInputView, then idles the main looper so that UI work posted by
     * the session has run before the test looks for the strip.
     */
    private void startIn(String packageName) {
        EditorInfo editor = new EditorInfo();
        editor.inputType = InputType.TYPE_CLASS_TEXT;
        editor.packageName = packageName;
        ((InputMethod) mIme.onCreateInputMethodInterface()).startInput(mEditText.onCreateInputConnection(editor), editor);
        mIme.onStartInputView(editor, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the suggestions_strip view from the parent of the keyboard view, or null when no
     * strip was added; tests read null as "no strip".
     */
    private View strip() {
        return ((View) KeyboardSwitcher.getInstance().getInputView().getParent()).findViewById(R.id.suggestions_strip);
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round so that posted
     * results reach the container; the final assertEquals fails if the count never matched.
     */
    private static void waitForCount(ViewGroup words, int count) throws Exception {
        for (int i = 0; i < 100 && words.getChildCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, words.getChildCount());
    }

    /**
     * Each char goes in as its code with -1 for both coordinates.
     */
    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            mIme.onCodeInput(c, -1, -1);
        }
    }

    @Test
    public void moreOpensTheWholeListOverTheKeysAndCloseClearsTheStrip() throws Exception {
        startIn("org.mozilla.firefox");
        type("he");
        View root = (View) strip().getParent();
        ViewGroup words = root.findViewById(R.id.suggestion_container);
        // Typing "he" must give five word views in the strip.
        waitForCount(words, 5);
        ImageView right = root.findViewById(R.id.iv_soft_icon);
        assertEquals(R.drawable.search_icon_more, shadowOf(right.getDrawable()).getCreatedFromResId());

        right.performClick();
        ViewGroup frame = KeyboardSwitcher.getInstance().getInputView().findViewById(R.id.main_keyboard_frame);
        // The opened list is the last child added to the main keyboard frame, so it lies over the
        // keys.
        ListView list = (ListView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(9, list.getAdapter().getCount());
        // Tapping the last of the nine entries (index 8) starts an activity whose data string is
        // the expected search URI, and it also closes the list.
        list.getAdapter().getView(8, null, list).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://www.google.com/#q=hermes+keyboard", search.getDataString());
        // The list is closed: the strip stands over the keys again.
        assertNull(list.getParent());

        // "her" narrows the results to four, and the right icon turns into the close icon.
        type("r");
        waitForCount(words, 4);
        assertEquals(R.drawable.search_icon_close, shadowOf(right.getDrawable()).getCreatedFromResId());
        right.performClick();
        // Close hides both the icon and the first word view, and the container is left empty.
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.GONE, words.getChildAt(0).getVisibility());

        // The next word's suggestions show again in the emptied strip.
        type("m");
        waitForCount(words, 2);
        assertEquals(View.VISIBLE, words.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, words.getChildAt(1).getVisibility());
    }

    @Test
    public void noStripOutsideABrowserOrWithThePreferenceOff() throws Exception {
        startIn("com.example.notes");
        assertNull(strip());
        PreferenceManager.getDefaultSharedPreferences(mIme).edit().putBoolean("sSearchSuggestionKey", false).commit();
        startIn("com.android.chrome");
        assertNull(strip());
    }

    @Test
    public void hidingRemovesTheStripStopsTheEngineAndRecordsTheSession() throws Exception {
        startIn("com.android.chrome");
        type("we");
        waitForCount((ViewGroup) ((View) strip().getParent()).findViewById(R.id.suggestion_container), 4);
        // Ending the input view must remove the strip, set the manager's engine field to null and
        // write one session event.
        mIme.onFinishInputView(true);
        assertNull(strip());
        assertNull(ReflectionHelpers.getField(ZendanexSearchManager.get(), "searchEngine"));
        String events = FileUtils.readStringFromFileCache(mIme, Agent.EVENT_FILE);
        assertNotNull(events);
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of occurrences; exactly one session record is required.
        assertEquals(1, events.split("\"action\":\"session\"", -1).length - 1);
    }

    @Test
    public void withTheLocalSearchDictionaryTheStripAnswersFromItsFileWithoutTheServer() throws Exception {
        File dict = new File(DictSearchEngine.sLocalDictPath);
        // The file must not exist beforehand; the finally block deletes it, and removes its folder
        // only when this test created that folder.
        assertFalse(dict.exists());
        boolean madeFolder = dict.getParentFile().mkdirs();
        try {
            FileWriter writer = new FileWriter(dict);
            // Of the four words, three start with "he" (hello, help, hermes), in file order, so
            // "hello" is child 0 and "hermes" is child 2.
            writer.write("hello\nhelp\nworld\nhermes\n");
            writer.close();
            startIn("com.android.chrome");
            Object engine = ReflectionHelpers.getField(ZendanexSearchManager.get(), "searchEngine");
            assertTrue(engine instanceof DictSearchEngine);
            // Waits up to 1 s (50 × 20 ms) for the engine's handler field to be set before typing.
            for (int i = 0; i < 50 && ReflectionHelpers.getField(engine, "theHandler") == null; i++) {
                Thread.sleep(20);
            }
            type("he");
            ViewGroup words = ((View) strip().getParent()).findViewById(R.id.suggestion_container);
            // The engine looks a word up once typing has paused for 200 ms.
            for (int i = 0; i < 100 && words.getChildCount() == 0; i++) {
                // idleFor moves the looper clock forward 50 ms per round, so the 200 ms pause
                // passes in simulated time, for at most 100 rounds.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals(3, words.getChildCount());
            assertEquals("hello", ((TextView) words.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
            assertEquals("hermes", ((TextView) words.getChildAt(2).findViewById(R.id.tv_msg)).getText().toString());
            assertTrue(mServer.mRequests.stream().noneMatch(request -> request.contains("/complete/search")));
        } finally {
            dict.delete();
            if (madeFolder) {
                dict.getParentFile().delete();
            }
        }
        // With the file deleted, a new session chooses the online engine again.
        startIn("com.android.chrome");
        assertTrue(ReflectionHelpers.getField(ZendanexSearchManager.get(), "searchEngine") instanceof OnlineSearchEngine);
    }

    @Test
    public void concurrentAppendsStayWholeLines() throws Exception {
        // FileUtilTest writes "test1" and "test2" in the folder it runs in.
        File one = new File(System.getProperty("user.dir"), "test1");
        File two = new File(System.getProperty("user.dir"), "test2");
        one.delete();
        two.delete();
        try {
            // The thread count taken before main serves as a baseline; the loop then waits up to
            // 10 s (200 × 50 ms) for the threads main started to end.
            int before = Thread.activeCount();
            FileUtilTest.main(new String[0]);
            for (int i = 0; i < 200 && Thread.activeCount() > before; i++) {
                Thread.sleep(50);
            }
            for (File file : new File[]{one, two}) {
                List<String> lines = Files.readAllLines(file.toPath());
                // Each file must hold 16 lines, each one "Thread-", a number, exactly 40960 '+'
                // characters and "@", so no two appends have mixed; distinct() then shows that no
                // line is repeated.
                assertEquals(16, lines.size());
                for (String line : lines) {
                    assertTrue(line.matches("Thread-\\d+\\+{40960}@"));
                }
                assertEquals(16, lines.stream().distinct().count());
            }
        } finally {
            one.delete();
            two.delete();
        }
    }
}
