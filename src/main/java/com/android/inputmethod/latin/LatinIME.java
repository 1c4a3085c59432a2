/*
 * Runs the keyboard as an input method service. Key codes arrive in onCodeInput, which commits
 * text through the current InputConnection and keeps the word being typed in a WordComposer. Every
 * change to that word goes through setTypedWord. That method asks the locale's main dictionary for
 * completions, adds personal words that extend the word, shows the result on the suggestion strip
 * and passes the word to the word listener. onCreate loads the theme and the dictionary,
 * onStartInputView rereads the personal list and clears the word, and ending a word with Enter or
 * a non-letter can add it to the personal list through learnWord.
 */
package com.android.inputmethod.latin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.latin.search.ZendanexSearchManager;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.android.inputmethod.latin.utils.WallpaperSettingUtils;
import com.bralerix.http.PersonalizeData;
import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.theme.APKTheme;
import com.bralerix.inputmethod.keyboard.KeyboardSwitcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The keyboard service: keys come in through KeyboardActionListener, text goes to the editor, and
 * the word being typed is completed from the main dictionary of the keyboard's locale and the
 * personal word list, and handed to the web search strip. A word that the user ends and the main
 * dictionary lacks joins the personal word list.
 */
public class LatinIME extends InputMethodService implements KeyboardActionListener, SuggestionStripView.Listener {
    /**
     * Set to the running service in onCreate and set back to null in onDestroy.
     */
    public static LatinIME mLatinIME;

    /**
     * Is told each word as it is typed, while it says its input is enabled.
     */
    public interface WordListener {
        /**
         * notifyWordListener checks this before each onWord call, so while it is false the
         * listener hears nothing.
         */
        boolean isCurrentInputEnabled();

        /**
         * Receives the whole typed word after each setTypedWord call, including the empty word
         * when a word is cleared.
         */
        void onWord(String word);
    }

    private final KeyboardSwitcher mKeyboardSwitcher = KeyboardSwitcher.getInstance();
    private final WordComposer mWordComposer = new WordComposer();
    /**
     * Runs on the main thread; onCodeInput uses it to move key codes that arrive on other threads
     * back there.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Taken once, when the service object is built.
     */
    private final WordListener mWordListener = ZendanexSearchManager.get();
    /**
     * Null while no dictionary file exists for the locale; each use checks for null first.
     */
    private ReadOnlyBinaryDictionary mDictionary;
    /**
     * Replaced from storage on each onStartInputView and grown by learnWord; the checks against it
     * match case exactly.
     */
    private List<String> mPersonalWords = new ArrayList<String>();

    /**
     * Lets other parts of the app close the keyboard by sending the local hide broadcast; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mHideKeyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestHideSelf(0);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLatinIME = this;
        Settings.emojiKeyStyle = Settings.readEmojiKeyStyle(PreferenceManager.getDefaultSharedPreferences(this));
        loadTheme();
        LocalBroadcastManager.getInstance(this).registerReceiver(mHideKeyboardReceiver,
                new IntentFilter(Constants.LocalBroadcast_HIDE_KEYBAORD));
        // The dictionary matches the locale in use at creation; initSuggest is public, so a later
        // locale change needs another call to it.
        initSuggest();
    }

    /** The theme the app saved: an installed theme package, a custom theme's pictures and text colour. */
    private void loadTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When no theme context comes back, ApkTheme stays null and the built-in themes apply.
        Context themeContext = APKTheme.getContextFromPackageName(this, Settings.readApkThemePackageName(prefs, null));
        Settings.ApkTheme = themeContext != null ? new APKTheme(themeContext) : null;
        Settings.CUSTOM_THEME_TEXT_COLOR = Settings.readCustomThemeTextColor(prefs, null);
        Settings.THEME_COLOR_CHANGED = Settings.readCustomThemeColorChanged(prefs, false);
        Settings.WallpaperPath = Settings.readWallpaperPath(prefs, Settings.WALLPAPER, null);
        Settings.WallpaperPath_Top = Settings.readWallpaperPath(prefs, Settings.WALLPAPER_TOP, null);
        Settings.WallpaperPath_Down = Settings.readWallpaperPath(prefs, Settings.WALLPAPER_DOWN, null);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mHideKeyboardReceiver);
        if (mDictionary != null) {
            // close only empties the in-memory word list.
            mDictionary.close();
        }
        mLatinIME = null;
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        return mKeyboardSwitcher.onCreateInputView(this);
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        // ApkThemeON sets this flag when a new theme needs new views. It is cleared before the
        // rebuild so that the rebuild runs once.
        if (Settings.restartIME) {
            Settings.restartIME = false;
            setInputView(onCreateInputView());
        }
        // Each new field starts on the letter keys, whatever panel was open before.
        mKeyboardSwitcher.setAlphabetKeyboard();
        // Read again at each start: a restore of the account's words may have changed it.
        mPersonalWords = PersonalizeData.getWords(this);
        ZendanexSearchManager.get().onStartInputView(this, editorInfo);
        // The search strip sits over the suggestion strip once the keys have their height.
        mKeyboardSwitcher.getInputView().post(new Runnable() {
            @Override
            public void run() {
                ZendanexSearchManager.get().adjustPosition();
            }
        });
        // An empty word yields no dictionary or personal matches, so the strip empties and the
        // listener is told of an empty word.
        setTypedWord("");
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        ZendanexSearchManager.get().onInputWindowHidden();
        mKeyboardSwitcher.setAlphabetKeyboard();
        super.onFinishInputView(finishingInput);
    }

    /**
     * Opens the main dictionary of the keyboard's locale, main_LANG_COUNTRY.mp3 or main_LANG.mp3 in
     * the download folder; without one there are no suggestions.
     */
    public void initSuggest() {
        // Any earlier dictionary is closed first, so a second call replaces it rather than keeping
        // both.
        if (mDictionary != null) {
            mDictionary.close();
            mDictionary = null;
        }
        // Example: subtype en_US looks for main_en_us.mp3 first, then main_en.mp3. Lower-casing
        // with English rules keeps the file name independent of the default locale.
        String locale = getLocale().toLowerCase(Locale.ENGLISH);
        String language = locale.split("_")[0];
        // The directory string is joined without a separator, so it must already end with one.
        File file = new File(WallpaperSettingUtils.getTempSaveDir() + "main_" + locale + ".mp3");
        if (!file.isFile()) {
            file = new File(WallpaperSettingUtils.getTempSaveDir() + "main_" + language + ".mp3");
        }
        if (file.isFile()) {
            // The whole file is read from offset 0. The Locale keeps only the language, which the
            // dictionary uses for lower-casing.
            mDictionary = new ReadOnlyBinaryDictionary(file.getPath(), 0, file.length(), false,
                    new Locale(language), "main");
        }
    }

    public String getLocale() {
        // A subtype locale such as en_US is used when present; a missing subtype or an empty
        // locale falls back to the device default.
        InputMethodSubtype subtype = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getCurrentInputMethodSubtype();
        return subtype != null && !subtype.getLocale().isEmpty() ? subtype.getLocale() : Locale.getDefault().toString();
    }

    public String getEditorInfoPackageName() {
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        return editorInfo != null ? editorInfo.packageName : null;
    }

    public void commitText(CharSequence text) {
        // With no bound editor there is no connection, and the text is dropped.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // A cursor position of 1 places the cursor just after the inserted text.
            ic.commitText(text, 1);
        }
    }

    public void notifyWordListener() {
        if (mWordListener.isCurrentInputEnabled()) {
            mWordListener.onWord(mWordComposer.getTypedWord());
        }
    }

    /**
     * Builds the strip from the new word. Up to three dictionary completions come first, in file
     * order. Then come personal words that are longer than the word and start with it, ignoring
     * case, skipping exact duplicates. Example: word "he", dictionary giving [hello] and personal
     * list [hello, He, help] shows hello, help.
     */
    private void setTypedWord(String word) {
        mWordComposer.setComposingWord(word, mKeyboardSwitcher.getKeyboard());
        ArrayList<String> words = new ArrayList<String>();
        if (mDictionary != null) {
            // The dictionary ignores the previous word, proximity and option arguments, so nulls
            // and false are passed.
            for (SuggestedWords.SuggestedWordInfo info : mDictionary.getSuggestions(mWordComposer, null,
                    mKeyboardSwitcher.getKeyboard().getProximityInfo(), false, null)) {
                words.add(info.mWord);
            }
        }
        for (String personal : mPersonalWords) {
            // An empty word takes no personal words, and a personal word no longer than the typed
            // word is never offered.
            if (!word.isEmpty() && personal.length() > word.length() && personal.regionMatches(true, 0, word, 0, word.length())
                    && !words.contains(personal)) {
                words.add(personal);
            }
        }
        // Skipped while the switcher has no strip view yet.
        if (mKeyboardSwitcher.getSuggestionStripView() != null) {
            mKeyboardSwitcher.getSuggestionStripView().setSuggestions(words);
        }
        notifyWordListener();
    }

    /** A word the user ended that the main dictionary lacks joins the personal word list, once. */
    private void learnWord(String word) {
        // Skips empty words, words already in the list (exact case) and words the dictionary holds
        // in any case. With no dictionary, every new word is learned.
        if (word.isEmpty() || mPersonalWords.contains(word) || (mDictionary != null && mDictionary.isValidWord(word))) {
            return;
        }
        mPersonalWords.add(word);
        // Each addition saves the whole list again.
        PersonalizeData.setWords(this, mPersonalWords);
    }

    /**
     * Press and release do nothing here; every effect of a key comes from onCodeInput.
     */
    @Override
    public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {
    }

    @Override
    public void onReleaseKey(int primaryCode, boolean withSliding) {
    }

    @Override
    public void onCodeInput(final int primaryCode, final int x, final int y) {
        // Re-posts the same call to the main thread, so the composer and the input connection are
        // touched only there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The emoji palette's delete key repeats from its own thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCodeInput(primaryCode, x, y);
                }
            });
            return;
        }
        // Read before the switch, because the cases below build the new word from this old value.
        String typed = mWordComposer.getTypedWord();
        switch (primaryCode) {
            case Constants.CODE_DELETE:
                InputConnection ic = getCurrentInputConnection();
                if (ic != null) {
                    // An emoji beyond the BMP is two chars: delete both.
                    CharSequence before = ic.getTextBeforeCursor(2, 0);
                    // Example: an emoji outside the BMP before the cursor is a high and a low
                    // surrogate, so two chars are deleted. A letter, or only one char before the
                    // cursor, deletes one.
                    boolean pair = before != null && before.length() == 2
                            && Character.isSurrogatePair(before.charAt(0), before.charAt(1));
                    ic.deleteSurroundingText(pair ? 2 : 1, 0);
                }
                // The typed word loses its last char; an empty word stays empty.
                setTypedWord(typed.isEmpty() ? "" : typed.substring(0, typed.length() - 1));
                break;
            case Constants.CODE_SHIFT:
                // Toggles shift. Typing a printable character while shifted turns it off again
                // below.
                mKeyboardSwitcher.setShifted(!mKeyboardSwitcher.isShifted());
                break;
            case Constants.CODE_SWITCH_ALPHA_SYMBOL:
                mKeyboardSwitcher.setAlphabetKeyboard();
                // Back from the emoji or voice panel: the web search strip comes back too.
                ZendanexSearchManager.get().onStartInputView(this, getCurrentInputEditorInfo());
                break;
            case Constants.CODE_EMOJI:
                mKeyboardSwitcher.setEmojiKeyboard();
                break;
            case Constants.CODE_SPEECH:
                mKeyboardSwitcher.setSpeechView();
                break;
            case Constants.CODE_ENTER:
                learnWord(typed);
                // The editor's own action, such as Search or Go, comes first. A newline is
                // committed only when the editor has no action.
                if (!sendDefaultEditorAction(true)) {
                    commitText("\n");
                }
                setTypedWord("");
                break;
            default:
                // Codes of zero or below that no case above handles are ignored.
                if (primaryCode > 0) {
                    // toChars turns a code point beyond the BMP into its surrogate pair, so any
                    // code point commits whole.
                    String text = new String(Character.toChars(primaryCode));
                    commitText(text);
                    // A non-letter such as a space, digit or comma ends the word. Example: typed
                    // "cat" then "," commits "," and offers "cat" to learnWord.
                    if (!Character.isLetter(primaryCode)) {
                        learnWord(typed);
                    }
                    setTypedWord(Character.isLetter(primaryCode) ? typed + text : "");
                    // Shift lasts for one printable character.
                    if (mKeyboardSwitcher.isShifted()) {
                        mKeyboardSwitcher.setShifted(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onTextInput(CharSequence text) {
        commitText(text);
        // Multi-char text ends the current word without learning it.
        setTypedWord("");
    }

    @Override
    public void pickSuggestion(String word) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Removes the typed letters before the cursor, then writes the chosen word and a
            // space. Example: typed "wor", picked "world" deletes 3 chars and commits "world ".
            // The picked word is not learned.
            ic.deleteSurroundingText(mWordComposer.getTypedWord().length(), 0);
        }
        commitText(word + " ");
        setTypedWord("");
    }
}
