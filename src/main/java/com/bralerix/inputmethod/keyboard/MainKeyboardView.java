/*
 * Paints each key of the current keyboard as a background drawable, chosen by key type and pressed
 * state, with an icon or a centred label on top. Touches track one pressed key: down picks it and
 * reports a press, up reports its code and then its release, and cancel drops it. Every handled
 * event triggers a redraw, so the pressed look follows the touch. Backgrounds and label colour
 * start from the style and are replaced by the theme only in the constructor, so a theme change
 * shows only in a newly made view.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.inputmethod.latin.settings.CustomThemeManager;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.bralerix.theme.APKTheme;
import com.bralerix.theme.ThemeManager;
import com.bralerix.inputmethod.keyboard.internal.KeyboardIconsSet;
import com.ixlefen.hermes.keyboard.R;

/**
 * Draws a keyboard's keys and sends a tapped key to the listener: its press, its code, then its
 * release.
 */
public class MainKeyboardView extends View {
    /**
     * Drawable state sets: the pressed one makes a selector show its pressed look, the empty one
     * its default look.
     */
    private static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    private static final int[] NORMAL_STATE = {};

    private Drawable mKeyBackground;
    private Drawable mFunctionalKeyBackground;
    private final KeyboardIconsSet mIconsSet;
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Keyboard mKeyboard;
    private Key mPressedKey;
    private KeyboardActionListener mListener = KeyboardActionListener.EMPTY_LISTENER;

    public MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray keyboardViewAttr = context.obtainStyledAttributes(
                attrs, R.styleable.KeyboardView, 0, R.style.KeyboardView);
        mKeyBackground = keyboardViewAttr.getDrawable(R.styleable.KeyboardView_keyBackground);
        mFunctionalKeyBackground = keyboardViewAttr.getDrawable(R.styleable.KeyboardView_keyBackgroundEmojiFunctional);
        // Recycled once both drawables are read; the drawables stay usable afterwards.
        keyboardViewAttr.recycle();
        mIconsSet = new KeyboardIconsSet(getResources());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        // Labels are white unless the theme sets a colour.
        mLabelPaint.setColor(0xFFFFFFFF);
        applyTheme(context);
    }

    /**
     * The keys of the theme in use: an installed theme package's, else the built-in theme's that
     * was saved; a custom theme's text colour goes over either.
     */
    private void applyTheme(Context context) {
        // Read first, but used only when no theme package is installed.
        int builtInTheme = Settings.readThemeSettingID(PreferenceManager.getDefaultSharedPreferences(context), ThemeManager.THEME_ID_DEF);
        if (Settings.ApkTheme != null) {
            Drawable key = Settings.ApkTheme.getResourcesFromApk(APKTheme.MainKeyboardView_keyBackground);
            Drawable functionalKey = Settings.ApkTheme.getResourcesFromApk(APKTheme.KeyboardKey_Functional);
            // A theme package may lack either picture, and the style's drawable stays in that
            // case. Its text colour call is given the current colour as the fallback.
            mKeyBackground = key != null ? key : mKeyBackground;
            mFunctionalKeyBackground = functionalKey != null ? functionalKey : mFunctionalKeyBackground;
            mLabelPaint.setColor(Settings.ApkTheme.getColor(APKTheme.Keyboard_Key_keyTextColor, mLabelPaint.getColor()));
        } else if (builtInTheme >= 0 && builtInTheme < ThemeManager.getInnerCount()) {
            CustomThemeManager themes = CustomThemeManager.getsInstance();
            mKeyBackground = getResources().getDrawable(themes.getNormalKeyBackground(builtInTheme));
            mFunctionalKeyBackground = getResources().getDrawable(themes.getFunctionBackground(builtInTheme));
            mLabelPaint.setColor(themes.getNormalTextColor(context, builtInTheme));
        }
        // Applied last so it wins over either theme; the saved text is parsed as a decimal integer
        // holding the colour.
        if (Settings.CUSTOM_THEME_TEXT_COLOR != null && Settings.THEME_COLOR_CHANGED) {
            mLabelPaint.setColor(Integer.parseInt(Settings.CUSTOM_THEME_TEXT_COLOR));
        }
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        mListener = listener;
    }

    public void setKeyboard(Keyboard keyboard) {
        mKeyboard = keyboard;
        // Lays out first and then redraws, so the new keys are painted.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the same width and height calls the switcher lays keys out with, not
        // from the parent's measure specs, so the keys fill the view.
        setMeasuredDimension(ResourceUtils.getDefaultKeyboardWidth(getResources(), getContext()),
                ResourceUtils.getCurrentSettingKeyboardHeight(getResources(), getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a keyboard is set.
        if (mKeyboard == null) {
            return;
        }
        for (Key key : mKeyboard.getKeys()) {
            Drawable background = key.getBackgroundType() == Key.BACKGROUND_TYPE_FUNCTIONAL
                    ? mFunctionalKeyBackground : mKeyBackground;
            // Each key type shares one drawable, so its state and bounds are set again for every
            // key before drawing.
            background.setState(key == mPressedKey ? PRESSED_STATE : NORMAL_STATE);
            background.setBounds(key.getX(), key.getY(), key.getX() + key.getWidth(), key.getY() + key.getHeight());
            background.draw(canvas);
            Drawable icon = key.getIcon(mIconsSet, 255);
            if (icon != null) {
                // Icons are square, half the key's shorter side, and centred: a 98 by 190 key gets
                // a 49-pixel icon placed 24 in from the left and 70 down.
                int size = Math.min(key.getWidth(), key.getHeight()) / 2;
                int left = key.getX() + (key.getWidth() - size) / 2;
                int top = key.getY() + (key.getHeight() - size) / 2;
                icon.setBounds(left, top, left + size, top + size);
                icon.draw(canvas);
            } else if (key.getLabel() != null) {
                // Longer labels such as Shift get 30% of the key height, single characters 45%.
                mLabelPaint.setTextSize(key.getHeight() * (key.getLabel().length() > 1 ? 0.3f : 0.45f));
                // Puts the baseline where the ascent-to-descent box is vertically centred; ascent
                // is negative, hence the subtraction.
                canvas.drawText(key.getLabel(), key.getX() + key.getWidth() / 2f,
                        key.getY() + (key.getHeight() - mLabelPaint.ascent() - mLabelPaint.descent()) / 2f, mLabelPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mKeyboard == null) {
            return false;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the key under the down point counts; lifting elsewhere still sends that
                // key.
                mPressedKey = mKeyboard.getKey(x, y);
                if (mPressedKey != null) {
                    mListener.onPressKey(mPressedKey.getCode(), 0, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Cleared first, so the redraw below shows the key released. The code goes out
                // before the release, with the lift point's coordinates.
                final Key key = mPressedKey;
                mPressedKey = null;
                if (key != null) {
                    mListener.onCodeInput(key.getCode(), x, y);
                    mListener.onReleaseKey(key.getCode(), false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel sends nothing, so the listener gets neither the key's code nor its
                // release.
                mPressedKey = null;
                break;
        }
        invalidate();
        // Consumes every event while a keyboard is set, so later events keep arriving even after a
        // down on a gap.
        return true;
    }
}
