/*
 * Frame layout whose height is reset on every measure to the current keyboard height setting plus
 * the suggestion strip height. That keeps it the same size as the keyboard area it covers.
 */
package com.bralerix.ikeyboarduirestruct.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.inputmethod.latin.utils.ResourceUtils;
import com.ixlefen.hermes.keyboard.R;

public class ShadowLayout extends FrameLayout {

    public static int KEYBOARD_MAX_HEIGHT = 800;
    public static int KEYBOARD_MIN_HEIGHT = 500;
    public static final float PORTRAIT_MAX_HEIGHT_RATIO = 0.50f;
    public static final float LANDSCAPE_MAX_HEIGHT_RATIO = 0.60f;
    public static final float LANDSCAPE_MIN_HEIGHT_RATIO = 0.45f;

    private Resources mRes;
    private boolean mInitFlg = true;
    private int mMaxHeight = 0;
    private int mMinHeight = 0;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRes = context.getResources();
    }

    // height covers the keyboard plus the suggestion strip
    private void updateViewHeight() {
        // For example, a 600 px keyboard and a 120 px strip give 720 px.
        int maskViewHeight = ResourceUtils.getCurrentSettingKeyboardHeight(getResources(), getContext()) + getResources().getDimensionPixelSize(R.dimen.suggestions_strip_height);
        // Requires FrameLayout parameters, so the parent must be a FrameLayout and the view must
        // already have parameters when it is measured.
        FrameLayout.LayoutParams maskLp = (FrameLayout.LayoutParams) this.getLayoutParams();
        maskLp.height = maskViewHeight;
        this.setLayoutParams(maskLp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is updated before measuring, so the new size applies to this pass.
        updateViewHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
