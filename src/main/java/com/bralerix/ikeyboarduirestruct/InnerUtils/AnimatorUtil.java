package com.bralerix.ikeyboarduirestruct.InnerUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtil {
    private static final long HEART_BEAT_MILLIS = 400;

    /** The view swells and shrinks back once, like a heart beat. */
    public static void startHeartBeat(View view) {
        AnimatorSet beat = new AnimatorSet();
        beat.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f));
        beat.setDuration(HEART_BEAT_MILLIS);
        beat.start();
    }

    /** The view fades in from nothing, after the delay in milliseconds. */
    public static Animator createDelayAlphaSplashAnimator(View view, int delay) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setStartDelay(delay);
        fadeIn.setDuration(HEART_BEAT_MILLIS);
        return fadeIn;
    }
}
