/*
 * Draws a loading indicator: a randomly chosen emoji drawable with a progress drawable rotating
 * over it, one full turn every 1.5 seconds. setAnimating switches between this custom drawing and
 * the normal ImageView drawing. While animating, onDraw schedules its own next frame every 50 ms.
 * onSizeChanged sizes both drawables so that the emoji sits inset inside the rotating progress
 * image.
 */
package com.bralerix.ad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlefen.hermes.keyboard.R;

/**
 * AD 载入过程中的进度动画
 */
public class ADLoadingImageView extends ImageView {

    /**
     * Length of one full rotation in milliseconds.
     */
    private static final int sDuration = 1500;
    /**
     * Start time of the current rotation; -1 means not started yet, so the next onDraw takes its
     * own clock reading as the start.
     */
    private long animTime;
    private boolean isAnimating = false;

    private Drawable draw_progress;

    public ADLoadingImageView(Context context) {
        super(context);
        animTime = -1;
        init();
    }

    public ADLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animTime = -1;
        init();
    }

    public ADLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        animTime = -1;
        init();
    }

    /**
     * Resetting animTime makes a restarted spinner begin at 0 degrees, and postInvalidate asks for
     * a redraw from any thread so the new mode shows.
     */
    public void setAnimating(boolean anim) {
        isAnimating = anim;
        animTime = -1;
        clearAnimation();
        postInvalidate();
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    private Drawable draw_emoji;

    private void init() {
        Resources res = getContext().getResources();
        draw_progress = res.getDrawable(R.drawable.loading_emoji);
        int[] emoji_ids = {R.drawable.emoji_u1f64b, R.drawable.emoji_u1f64c, R.drawable.emoji_u1f64d, R.drawable.emoji_u1f64e, R.drawable.emoji_u1f64f};
        // The clock modulo the five ids picks the emoji, e.g. a time ending in 7 gives 7 % 5 = 2,
        // the third id; the range check below keeps the index valid.
        int id = (int) (System.currentTimeMillis() % emoji_ids.length);
        if ( id<0 || id>=emoji_ids.length ) id = 0;
        draw_emoji = res.getDrawable(emoji_ids[id]);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if ( draw_progress != null && draw_emoji != null ) {
            Rect rct = new Rect(0, 0, w, h);
            draw_progress.setBounds(rct);
            // The emoji is inset by one seventh of the width on every side, the vertical inset
            // too; e.g. w = h = 140 gives sep 20 and emoji bounds (20, 20, 120, 120).
            int sep = w / 7;
            rct = new Rect(sep, sep, w-sep, h-sep);
            draw_emoji.setBounds(rct);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if ( draw_emoji != null && draw_progress != null && isAnimating  ) {
            int cx = getWidth() >> 1, cy = getHeight() >> 1;
            long t = System.currentTimeMillis();
            // A start that is unset or later than now (clock moved backwards) is reset to now, so
            // the elapsed time never goes negative.
            if ( animTime < 0 || animTime > t ) animTime = t;
            // Elapsed time wraps per rotation, e.g. 2250 ms gives t1 = 750 and degree = 360 * 750
            // / 1500 = 180.
            long t1 = (t - animTime) % sDuration;
            int degree = (int) (360 * t1 / sDuration);
            draw_emoji.draw(canvas);
            canvas.save();
            canvas.rotate(degree, cx, cy);
            draw_progress.draw(canvas);
            canvas.restore();
            // Keeps the animation going at about 20 frames per second; once isAnimating is false
            // the else branch posts nothing, so redrawing stops.
            postInvalidateDelayed(50);
        }
        else {
            super.onDraw(canvas);
        }
    }
}
