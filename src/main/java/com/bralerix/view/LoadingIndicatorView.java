/*
 * Draws three dots and animates the middle one by redrawing every 100 ms while the view is shown,
 * advancing a frame counter on each draw.
 */
package com.bralerix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots in the indicator color, the middle one growing and shrinking while shown.
 */
public class LoadingIndicatorView extends View {
    private static final long FRAME_MILLIS = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFrame;

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot sits in a slot a third of the width wide, so the radius is a sixth of the
        // width, capped at half the height.
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        // The pulse repeats every 10 frames: frame 0 gives 0.6 + 0.4 * 5/5 = 1.0 and frame 5 gives
        // 0.6, so the middle dot swings between 60% and full radius each second.
        float pulse = 0.6f + 0.4f * Math.abs((mFrame % 10) - 5) / 5f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, i == 1 ? radius * pulse : radius * 0.6f, mPaint);
        }
        // Not reposting while hidden stops the loop; the next draw after the view shows again
        // starts it once more.
        if (isShown()) {
            mFrame++;
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}
