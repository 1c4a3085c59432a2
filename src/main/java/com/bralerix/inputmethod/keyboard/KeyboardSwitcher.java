/*
 * A single shared instance builds the input view in onCreateInputView and keeps references to its
 * three panels: the letters frame, the emoji palette and the speech panel. show keeps exactly one
 * of them visible. The letters keyboard is rebuilt from scratch on each shift change and handed to
 * the keyboard view. The service passed to onCreateInputView listens to every panel and supplies
 * resources for building. onCreateInputView must run before the other setters, since they use the
 * views and service it stores.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.search.ZendanexSearchManager;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.bralerix.inputmethod.keyboard.internal.KeyboardParams;
import com.bralerix.inputmethod.keyboard.internal.SpeechView;
import com.ixlefen.hermes.keyboard.R;

/**
 * Makes the input view and switches it between the letters (suggestion strip over the keys), the
 * emoji palette and the voice input panel.
 */
public class KeyboardSwitcher {
    /**
     * Top-to-bottom letter rows; the longest has ten letters, which is why a key is a tenth of the
     * width.
     */
    private static final String[] LETTER_ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final KeyboardSwitcher sInstance = new KeyboardSwitcher();

    private LatinIME mLatinIME;
    private View mInputView;
    private View mMainKeyboardFrame;
    private MainKeyboardView mKeyboardView;
    private SuggestionStripView mSuggestionStripView;
    private EmojiPalettesView mEmojiPalettesView;
    private SpeechView mSpeechView;
    private Keyboard mKeyboard;

    public static KeyboardSwitcher getInstance() {
        return sInstance;
    }

    public View onCreateInputView(LatinIME latinIME) {
        mLatinIME = latinIME;
        // Inflated with no parent, so the caller receives the view to attach.
        ViewGroup inputView = (ViewGroup) LayoutInflater.from(latinIME).inflate(R.layout.input_view, null);
        mInputView = inputView;
        mMainKeyboardFrame = inputView.findViewById(R.id.main_keyboard_frame);
        mKeyboardView = (MainKeyboardView) inputView.findViewById(R.id.keyboard_container);
        mKeyboardView.setKeyboardActionListener(latinIME);
        mSuggestionStripView = (SuggestionStripView) inputView.findViewById(R.id.suggestion_strip_view);
        mSuggestionStripView.setListener(latinIME);
        // A custom theme's pictures: its top part behind the strip, the rest behind the keys.
        if (Settings.WallpaperPath_Top != null && Settings.WallpaperPath_Down != null) {
            mSuggestionStripView.setBackgroundDrawable(Drawable.createFromPath(Settings.WallpaperPath_Top));
            mKeyboardView.setBackgroundDrawable(Drawable.createFromPath(Settings.WallpaperPath_Down));
        }
        // Inflated against the input view only for its layout params; the addView below attaches
        // it next to the keyboard frame.
        mEmojiPalettesView = (EmojiPalettesView) LayoutInflater.from(latinIME).inflate(R.layout.emoji_palettes_view, inputView, false);
        mEmojiPalettesView.setKeyboardActionListener(latinIME);
        inputView.addView(mEmojiPalettesView);
        mSpeechView = new SpeechView(latinIME);
        mSpeechView.setKeyboardActionListener(latinIME);
        inputView.addView(mSpeechView);
        // Builds the unshifted letters and makes the frame the one visible panel, so the view
        // starts on letters.
        setAlphabetKeyboard();
        return mInputView;
    }

    public View getInputView() {
        return mInputView;
    }

    public Keyboard getKeyboard() {
        return mKeyboard;
    }

    public SuggestionStripView getSuggestionStripView() {
        return mSuggestionStripView;
    }

    public boolean isShifted() {
        // False before any keyboard is built.
        return mKeyboard != null && mKeyboard.mShifted;
    }

    /**
     * Builds a new keyboard each time rather than changing case on the old one; setKeyboard makes
     * the view lay out and redraw with it.
     */
    public void setShifted(boolean shifted) {
        mKeyboard = buildAlphabetKeyboard(shifted);
        mKeyboardView.setKeyboard(mKeyboard);
    }

    public void setAlphabetKeyboard() {
        setShifted(false);
        show(mMainKeyboardFrame);
    }

    public void setEmojiKeyboard() {
        // The palette takes the strip's row too, so the web search strip goes.
        ZendanexSearchManager.get().onInputWindowHidden();
        show(mEmojiPalettesView);
        mEmojiPalettesView.startEmojiPalettes();
    }

    /**
     * Shown first, then started; show stops speech only when leaving the speech panel, so starting
     * here is not undone.
     */
    public void setSpeechView() {
        ZendanexSearchManager.get().onInputWindowHidden();
        show(mSpeechView);
        mSpeechView.startSpeech();
    }

    private void show(View panel) {
        // Read before the visibilities change, since afterwards the speech panel's state no longer
        // tells whether it was showing.
        boolean wasSpeaking = mSpeechView.getVisibility() == View.VISIBLE;
        mMainKeyboardFrame.setVisibility(panel == mMainKeyboardFrame ? View.VISIBLE : View.GONE);
        mEmojiPalettesView.setVisibility(panel == mEmojiPalettesView ? View.VISIBLE : View.GONE);
        mSpeechView.setVisibility(panel == mSpeechView ? View.VISIBLE : View.GONE);
        // Stopped once hidden, so that the panel does not start listening again.
        if (wasSpeaking && panel != mSpeechView) {
            mSpeechView.endSpeech();
        }
    }

    /**
     * Three rows of letters, shift and delete around the last; then emoji, mic, space, period and
     * enter. Each row is ten key widths.
     */
    private Keyboard buildAlphabetKeyboard(boolean shifted) {
        final Resources res = mLatinIME.getResources();
        final KeyboardParams params = new KeyboardParams();
        params.mOccupiedWidth = ResourceUtils.getDefaultKeyboardWidth(res, mLatinIME);
        params.mOccupiedHeight = ResourceUtils.getCurrentSettingKeyboardHeight(res, mLatinIME);
        params.mHorizontalGap = (int) res.getFraction(R.fraction.key_horizontal_gap_ics, params.mOccupiedWidth, params.mOccupiedWidth);
        params.mVerticalGap = (int) res.getFraction(R.fraction.key_bottom_gap_ics, params.mOccupiedHeight, params.mOccupiedHeight);
        // With an occupied size of 1080 by 800, keys are 108 wide and rows 200 high, before gaps.
        final int keyWidth = params.mOccupiedWidth / 10;
        final int rowHeight = params.mOccupiedHeight / 4;
        for (int row = 0; row < LETTER_ROWS.length; row++) {
            String letters = shifted ? LETTER_ROWS[row].toUpperCase() : LETTER_ROWS[row];
            // Centres the row: nine letters at width 1080 give (1080 - 972) / 2 = 54, and the
            // seven-letter row starts at (1080 - 756) / 2 = 162.
            int x = (params.mOccupiedWidth - letters.length() * keyWidth) / 2;
            // On the last letter row, shift fills from the left edge to the first letter and
            // delete fills from the last letter to the right edge. With the numbers above, shift
            // covers 0 to 162 and delete covers 918 to 1080.
            if (row == 2) {
                addKey(params, "Shift", Constants.CODE_SHIFT, 0, 2 * rowHeight, x, Key.BACKGROUND_TYPE_FUNCTIONAL);
                addKey(params, "Del", Constants.CODE_DELETE, x + letters.length() * keyWidth, 2 * rowHeight,
                        params.mOccupiedWidth - x - letters.length() * keyWidth, Key.BACKGROUND_TYPE_FUNCTIONAL);
            }
            for (int i = 0; i < letters.length(); i++) {
                // Each letter's code is its own character, so shifted rows send capitals.
                addKey(params, letters.substring(i, i + 1), letters.charAt(i), x + i * keyWidth, row * rowHeight,
                        keyWidth, Key.BACKGROUND_TYPE_NORMAL);
            }
        }
        // The bottom row is laid out in half-key steps: emoji 1.5, mic 1, space 5, period 1, and
        // enter takes the rest. At width 1080 enter starts at 108 * 17 / 2 = 918 and is 162 wide.
        // Multiplying before dividing loses less to rounding when the key width is odd.
        final int y = 3 * rowHeight;
        addKey(params, "Emoji", Constants.CODE_EMOJI, 0, y, keyWidth * 3 / 2, Key.BACKGROUND_TYPE_FUNCTIONAL);
        addKey(params, "Mic", Constants.CODE_SPEECH, keyWidth * 3 / 2, y, keyWidth, Key.BACKGROUND_TYPE_FUNCTIONAL);
        addKey(params, "space", Constants.CODE_SPACE, keyWidth * 5 / 2, y, keyWidth * 5, Key.BACKGROUND_TYPE_NORMAL);
        addKey(params, ".", Constants.CODE_PERIOD, keyWidth * 15 / 2, y, keyWidth, Key.BACKGROUND_TYPE_NORMAL);
        addKey(params, "Enter", Constants.CODE_ENTER, keyWidth * 17 / 2, y,
                params.mOccupiedWidth - keyWidth * 17 / 2, Key.BACKGROUND_TYPE_FUNCTIONAL);
        return new Keyboard(params, shifted);
    }

    private static void addKey(KeyboardParams params, String label, int code, int x, int y,
                               int width, int backgroundType) {
        // Every key is a quarter of the height tall, with no hint, icon id 0 (so its label is
        // drawn), no output text and no label flags.
        params.mKeys.add(new Key(params, label, null, 0, code, null, x, y, width,
                params.mOccupiedHeight / 4, 0, backgroundType));
    }
}
