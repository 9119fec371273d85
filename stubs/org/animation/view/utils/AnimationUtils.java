// Stand-in for a small view-animation helper library: rotation, light pulse, shake and blink.
// org.anim.effects.view.AnimationUtils and org.common.android.utils.AnimatorUtils point here.
package org.animation.view.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    /** An endless linear rotation from one angle to another, one turn each durationMs; not started. */
    public static Animator rotate(View view, float from, float to, long durationMs) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, from, to);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }

    /** Starts an endless light pulse (fade in and out) after startDelayMs. */
    public static void animateLight(View view, long startDelayMs) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(1000L);
        animator.setStartDelay(startDelayMs);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /** A short horizontal shake. */
    public static void shake(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10 * view.getResources().getDisplayMetrics().density, 0, 0);
        shake.setDuration(700L);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
    }

    /** An endless blink; the caller stops it with clearAnimation(). */
    public static void blink(View view) {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(800L);
        blink.setRepeatCount(Animation.INFINITE);
        blink.setRepeatMode(Animation.REVERSE);
        view.startAnimation(blink);
    }
}
