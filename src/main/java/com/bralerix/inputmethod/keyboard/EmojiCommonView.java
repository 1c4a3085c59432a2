/*
 * Hosts the emoji palette: a ViewPager with a tab indicator, an alphabet key that switches back to
 * letters, and a delete key that repeats while held. The constructor resolves colors, icon style
 * and key drawables, taking them from Settings.ApkTheme when that theme is set and from styled
 * attributes otherwise. onFinishInflate then finds the child views by id, sizes the pager and
 * indicator container through EmojiLayoutParams and attaches the listeners. Key presses reach the
 * shared KeyboardActionListener, either through registerCode for clicks or through
 * DeleteKeyOnTouchListener for the delete key. Subclasses fill in initRes and doFinishInflate,
 * which run at the end of construction and of inflation.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.Constants;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.bralerix.application.IMEApplication;
import com.ixlefen.hermes.keyboard.R;
import com.bralerix.theme.APKTheme;
import com.bralerix.utils.BitmapUtils;
import com.bralerix.utils.ThemeUtils;
import com.bralerix.viewpagerindicator.TabPageIndicator;

/**
 * View class to implement Emoji Palettes.
 * The passed {@link KeyboardActionListener#onCodeInput(int, int, int)} method will be called
 * for each command or emoji pressed. The passed {@link KeyboardActionListener#onTextInput(CharSequence)}
 * method will be called for each character sequence of Emoji pressed. And codes are received in
 * {@link KeyboardActionListener#onCodeInput(int, int, int)}.
 */
public class EmojiCommonView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = EmojiCommonView.class.getSimpleName();

    /**
     * ViewPager for emojis.
     */
    protected ViewPager mPager;

    protected TabPageIndicator mIndicator;

    protected LinearLayout mIndicatorContainer;

    protected EmojiLayoutParams mEmojiLp;

    protected PagerAdapter mPagerAdapter;

    /**
     * Opaque white only until the constructor replaces it with the theme's emoji text color or the
     * default of the tab label color list; onFinishInflate paints the top action bar view with it.
     */
    protected int mTabLabelColor = 0xFFFFFFFF;
    protected int mKeyBackgroundId;
    /**
     * Both ids come from the KeyboardView style; the functional one falls back to the plain key
     * background when the style leaves it at 0.
     */
    protected int mEmojiFunctionalKeyBackgroundId;
    protected ColorStateList mTabLabelColorList;

    /**
     * Starts as EMPTY_LISTENER rather than null, so calls made before setKeyboardActionListener
     * still have an object to reach.
     */
    protected KeyboardActionListener mKeyboardActionListener =
            KeyboardActionListener.EMPTY_LISTENER;

    protected boolean mEmojiInflateFlag = false;
    protected int mCurrentPage = 0;

    /**
     * Attached to the delete key; it keeps its own listener reference, which
     * setKeyboardActionListener keeps in step with this view's.
     */
    protected final DeleteKeyOnTouchListener mDeleteKeyOnTouchListener;

    /**
     * Turns delete key touches into delete key events: one right away on ACTION_DOWN, then repeats
     * from a background timer until the finger lifts or the gesture is cancelled.
     */
    private static class DeleteKeyOnTouchListener implements OnTouchListener {
        /**
         * Cap in milliseconds on how long one press keeps repeating, since the timer loop sums the
         * intervals it sleeps and stops once the sum reaches this.
         */
        private static final long MAX_REPEAT_COUNT_TIME = 30000;

        private final int mDeleteKeyPressedBackgroundColor;

        private KeyboardActionListener mKeyboardActionListener =
                KeyboardActionListener.EMPTY_LISTENER;
        // Constants for deciding key repeat
        private final long mKeyRepeatStartTimeout;
        private final long mKeyRepeatInterval;
        private DummyRepeatKeyRepeatTimer mTimer;

        public DeleteKeyOnTouchListener(Context context) {
            final Resources res = context.getResources();
            mDeleteKeyPressedBackgroundColor =
                    res.getColor(R.color.emoji_key_pressed_background_color);
            // Both values come from integer resources and are used as milliseconds: the timer
            // compares the start timeout with its summed sleeps and sleeps one interval per pass.
            mKeyRepeatStartTimeout = res.getInteger(R.integer.config_key_repeat_start_timeout);
            mKeyRepeatInterval = res.getInteger(R.integer.config_key_repeat_interval);
        }

        /**
         * Repeats delete presses until aborted or MAX_REPEAT_COUNT_TIME has elapsed
         */
        private class DummyRepeatKeyRepeatTimer extends Thread {
            /**
             * Volatile because the UI thread sets it through abort while the timer thread and its
             * posted runnables read it.
             */
            public volatile boolean mAborted = false;

            @Override
            public void run() {
                int repeatCount = 1;
                int timeCount = 0;
                // Each pass advances a counted clock by one interval instead of reading real time.
                // With a start timeout of 400 and an interval of 50, passes 0 to 8 post nothing;
                // pass 9 sees timeCount 450 and posts the first repeat with repeatCount 10, and
                // every later pass posts one more until timeCount reaches 30000 or the press ends.
                while(timeCount < MAX_REPEAT_COUNT_TIME && !mAborted) {
                    if (timeCount > mKeyRepeatStartTimeout) {
                        // The timer thread only counts; each delete runs on the UI thread, unless
                        // the key was released meanwhile.
                        final int count = repeatCount;
                        IMEApplication.getContext().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!mAborted) {
                                    pressDelete(count);
                                }
                            }
                        });
                    }
                    timeCount += mKeyRepeatInterval;
                    repeatCount++;
                    try {
                        Thread.sleep(mKeyRepeatInterval);
                    } catch (final InterruptedException e) {
                    }
                }
            }

            public void abort() {
                mAborted = true;
            }
        }

        /**
         * Initialize and start Timer
         */
        private synchronized void startRepeat() {
            if (mTimer != null) {
                // Just in case of a timer released by previous touch up.
                // This should never happen theoretically.
                abortRepeat();
            }

            // A fresh thread for each press, since a Thread can be started only once; an aborted
            // one leaves its loop on its next check.
            mTimer = new DummyRepeatKeyRepeatTimer();
            mTimer.start();
        }

        /**
         * Abort and release the Timer
         */
        private synchronized void abortRepeat() {
            // Drops the reference after flagging; the thread ends after its current sleep, and
            // deletes it already posted are skipped by the flag check in the runnable.
            mTimer.abort();
            mTimer = null;
        }

        /**
         * Execute one delete press operation and invoke onPressKey, onCodeInput and onReleaseKey
         * @param repeatCount repeat count
         */
        public void pressDelete(final int repeatCount) {
            // Sends the same press, input, release sequence that registerCode sends for clicks,
            // without touch coordinates; repeatCount is 0 for the first delete and the timer's
            // count for repeats.
            mKeyboardActionListener.onPressKey(
                    Constants.CODE_DELETE, repeatCount, true /* isSinglePointer */);
            mKeyboardActionListener.onCodeInput(
                    Constants.CODE_DELETE, Constants.NOT_A_COORDINATE, Constants.NOT_A_COORDINATE);
            mKeyboardActionListener.onReleaseKey(Constants.CODE_DELETE, false /* withSliding */);
        }

        public void setKeyboardActionListener(final KeyboardActionListener keyboardActionListener) {
            mKeyboardActionListener = keyboardActionListener;
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first delete fires before the timer starts, so a quick tap sends exactly
                // one; returning true claims the gesture, which is what lets this listener receive
                // the later ACTION_UP or ACTION_CANCEL.
                pressDelete(0);
                startRepeat();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                abortRepeat();
                return true;
            }
            // ACTION_UP or ACTION_CANCEL stops the repeat; every other action is left unhandled.
            return false;
        }
    }

    protected Drawable mAlphabetKeyDrawable;
    /**
     * After construction with a theme this is 0 or 1; without one it is the style's integer, 0 by
     * default. 0 selects the light delete drawable, any other value the dark one.
     */
    protected int mIconStyle;

    protected final int mFunctionalColor;

    protected Drawable mDeleteKeyDrawable;

    /**
     * Field initializers run after the LinearLayout super constructor, so getContext and
     * getResources already return this view's context here.
     */
    protected Context mContext = getContext();
    protected Resources mRes = getResources();
    /**
     * Tinted icon bitmaps, built only when a custom theme text color is set and marked changed;
     * null otherwise.
     */
    protected Bitmap mAlphabetKeyCustomBitmap;
    protected Bitmap mDeleteKeyCustomBitmap;

    public EmojiCommonView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.emojiPalettesViewStyle);
    }

    public EmojiCommonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Apply the theme's emoji keyboard background
        if (Settings.ApkTheme != null) {
            Settings.ApkTheme.setKeyboardBackground(this, APKTheme.Background);
        }

        final TypedArray keyboardViewAttr = context.obtainStyledAttributes(
                attrs, R.styleable.KeyboardView, defStyle, R.style.KeyboardView);
        mKeyBackgroundId = keyboardViewAttr.getResourceId(R.styleable.KeyboardView_keyBackground, 0);
        mEmojiFunctionalKeyBackgroundId = keyboardViewAttr.getResourceId(R.styleable.KeyboardView_keyBackgroundEmojiFunctional, 0);
        // If the emoji functional key background is not specified, use default key background
        if (mEmojiFunctionalKeyBackgroundId == 0) {
            mEmojiFunctionalKeyBackgroundId = mKeyBackgroundId;
        }
        // Recycled before the next obtainStyledAttributes call; the ids already read from it stay
        // valid.
        keyboardViewAttr.recycle();

        final TypedArray emojiPalettesViewAttr = context.obtainStyledAttributes(
                attrs, R.styleable.EmojiPalettesView, defStyle, R.style.EmojiPalettesView);

        if (Settings.ApkTheme != null) {
            // With a theme, the tab label colors come from the theme, and getColor is given the
            // color list's default as its fallback for the emoji text color.
            mTabLabelColorList = Settings.ApkTheme.getColorStateList(APKTheme.EmojiPalettesView_emojiTabLabelColor);
            mTabLabelColor = Settings.ApkTheme.getColor(
                    APKTheme.EmojiTextColor, mTabLabelColorList.getDefaultColor());
            mFunctionalColor =  Settings.ApkTheme.getColor(APKTheme.EmojiPalettesView_emojiFunctionalColor, 0xFFFFFFFF);
        } else {
            mTabLabelColorList = emojiPalettesViewAttr.getColorStateList(R.styleable.EmojiPalettesView_emojiTabLabelColor);
            mTabLabelColor = mTabLabelColorList.getDefaultColor();
            mFunctionalColor = emojiPalettesViewAttr.getColor(R.styleable.EmojiPalettesView_emojiFunctionalColor, 0xFFFFFFFF);
        }

        if (Settings.ApkTheme != null) {

            mIconStyle = Settings.ApkTheme.getColor(APKTheme.EmojiPalettesView_emojiCategoryIconStyle, 0x00000000);
            // The theme's icon style is read as a color and reduced to a flag: the four listed
            // values give 0, every other value gives 1.
            if(mIconStyle == 0xFF000000 ||
                    mIconStyle == 0x00000000 ||
                    mIconStyle == 0x000FF000 ||
                    mIconStyle == 0x00000FF0){
               mIconStyle = 0;
            } else {
                mIconStyle = 1;
            }

        } else {
            mIconStyle = emojiPalettesViewAttr.getInt(R.styleable.EmojiPalettesView_emojiCategoryIconStyle, 0 /* alphabet */);
        }
        emojiPalettesViewAttr.recycle();
        final TypedArray keyboardAttr = context.obtainStyledAttributes(
                attrs, R.styleable.Keyboard, R.attr.keyboardStyle, R.style.Keyboard);
        if (Settings.ApkTheme != null) {
            mDeleteKeyDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.iconDeleteKey);
            mAlphabetKeyDrawable = Settings.ApkTheme.getResourcesFromApk(APKTheme.IconAlphabet);

        }

        // These fallbacks run only when the theme supplied no drawable or no theme is set; the
        // delete icon follows mIconStyle, the alphabet icon comes from the Keyboard style's
        // iconAlphabet.
        if (mDeleteKeyDrawable == null) {
            if (mIconStyle == 0) {
                mDeleteKeyDrawable = getResources().getDrawable(R.drawable.emoji_delete_light);
            } else {
                mDeleteKeyDrawable = getResources().getDrawable(R.drawable.emoji_delete_dark);
            }
        }

        if (mAlphabetKeyDrawable == null) {
            mAlphabetKeyDrawable = keyboardAttr.getDrawable(R.styleable.Keyboard_iconAlphabet);
        }

        if (Settings.CUSTOM_THEME_TEXT_COLOR != null && Settings.THEME_COLOR_CHANGED) {
            // The custom text color is stored as a decimal integer string; Integer.parseInt throws
            // NumberFormatException for anything else, which ends construction.
            int textColor = Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR);
            mAlphabetKeyCustomBitmap = BitmapUtils.setBitmapColor(getResources(), R.drawable.ic_ime_switcher_gorgeous, textColor);
            mDeleteKeyCustomBitmap = BitmapUtils.setBitmapColor(getResources(), R.drawable.sym_keyboard_delete_gorgeous, textColor);
        }

        // Recycled only after the iconAlphabet fallback above has read from it.
        keyboardAttr.recycle();

        // Must exist before onFinishInflate attaches it to the delete key; as a final field it is
        // assigned exactly once here.
        mDeleteKeyOnTouchListener = new DeleteKeyOnTouchListener(context);

        // initialize
        initRes();
    }

    /**
     * Hook for subclasses, called as the constructor's last step; an override runs before the
     * subclass's own field initializers and constructor body, so it cannot rely on them.
     */
    protected void initRes() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still measures the children, then the result is replaced by a fixed size
        // that ignores the parent's specs; the height adds the suggestion strip to the current
        // keyboard height, e.g. 800 plus 120 with no padding gives 920.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Resources res = getContext().getResources();
        final int width = ResourceUtils.getDefaultKeyboardWidth(res, getContext())
                + getPaddingLeft() + getPaddingRight();
        final int height = ResourceUtils.getCurrentSettingKeyboardHeight(res, getContext())
                + res.getDimensionPixelSize(R.dimen.suggestions_strip_height)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // The inflated layout must contain every id looked up here; findViewById returns null for
        // a missing one and the calls after it would fail.
        mPager = (ViewPager)findViewById(R.id.emoji_keyboard_pager);
        // ViewPager raises a limit below 1 to 1, so one page stays kept on each side of the
        // current one.
        mPager.setOffscreenPageLimit(0);
        mPager.setPersistentDrawingCache(0);

        mIndicator = (TabPageIndicator) findViewById(R.id.emoji_pager_indicator);
        mIndicator.setHorizontalScrollBarEnabled(false);
        Resources res = getResources();
        // Built here, after mPager is found, because it rewrites the pager's and the indicator
        // container's layout params.
        mEmojiLp = new EmojiLayoutParams(res, getContext());
        mEmojiLp.setPagerProperties(mPager);

        mIndicatorContainer = (LinearLayout) findViewById(R.id.emoji_pager_indicator_container);
        mEmojiLp.setIndicatorContainer(mIndicatorContainer);

        final ImageView deleteKey = (ImageView)findViewById(R.id.emoji_keyboard_delete);
        final ImageButton alphabetKey = (ImageButton)findViewById(R.id.emoji_keyboard_alphabet);
        View emojiActionBarTopView = findViewById(R.id.emoji_action_bar_top_view);
        emojiActionBarTopView.setBackgroundColor(mTabLabelColor);

        // onClick reads the Integer tag as the key code, the one pressDelete sends.
        deleteKey.setTag(Constants.CODE_DELETE);
        // The delete key takes a touch listener rather than a click listener because repeating
        // needs both the down and the up event.
        deleteKey.setOnTouchListener(mDeleteKeyOnTouchListener);
        alphabetKey.setTag(Constants.CODE_SWITCH_ALPHA_SYMBOL);
        alphabetKey.setOnClickListener(this);

        deleteKey.setImageDrawable(mDeleteKeyDrawable);

        ThemeUtils.setImageButton(getContext(), alphabetKey, R.drawable.ic_ime_switcher_gorgeous, R.drawable.ic_ime_switcher_gorgeous, mEmojiFunctionalKeyBackgroundId, 0, mFunctionalColor);
        // Runs last so subclasses see every base view already found and wired.
        doFinishInflate();
    }

    protected void doFinishInflate() {
    }


    @Override
    public void onClick(View v) {
        // Views without an Integer tag are ignored; in this class only the alphabet key is
        // registered here, so only its code arrives.
        if (v.getTag() instanceof Integer) {
            final int code = (int) v.getTag();
            registerCode(code);
        }
    }

    public void commitText(final String str) {
        mKeyboardActionListener.onTextInput(str);
    }

    /**
     * One tap: press with repeat count 0, code input without coordinates, then release without
     * sliding, always in that order.
     */
    protected void registerCode(final int code) {
        mKeyboardActionListener.onPressKey(code, 0 /* repeatCount */,
                true /* isSinglePointer */);
        mKeyboardActionListener.onCodeInput(code, Constants.NOT_A_COORDINATE, Constants.NOT_A_COORDINATE);
        mKeyboardActionListener.onReleaseKey(code, false /* withSliding */);
    }

    public void setKeyboardActionListener(final KeyboardActionListener listener) {
        mKeyboardActionListener = listener;
        // Forwarding is needed because the delete listener holds its own copy; without it the
        // delete key would keep sending to the previous listener.
        mDeleteKeyOnTouchListener.setKeyboardActionListener(mKeyboardActionListener);
    }

    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
    }
}
