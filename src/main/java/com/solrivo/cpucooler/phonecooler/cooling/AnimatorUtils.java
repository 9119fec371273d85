/*
 * Static helpers that build property animations on a View: the alpha, scaleX and scaleY holders
 * feed createObjectAnimator, createAnimator adds an interpolator, and playTogether wraps several
 * animators in one set that starts them at once.
 */
package com.solrivo.cpucooler.phonecooler.cooling;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimatorUtils {
    /**
     * Returns the animator unstarted, so the caller must call start; all holders animate the same
     * view.
     */
    public static Animator createAnimator(View view, Interpolator interpolator, PropertyValuesHolder... holders) {
        Animator animator = createObjectAnimator(view, holders);
        animator.setInterpolator(interpolator);
        return animator;
    }
    public static Animator createObjectAnimator(View view, PropertyValuesHolder... holders) {
        return ObjectAnimator.ofPropertyValuesHolder(view, holders);
    }
    public static Animator playTogether(Animator... animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        return animatorSet;
    }
    /**
     * Each value in values is a keyframe for the View's alpha property; two values give a plain
     * from-to animation.
     */
    public static PropertyValuesHolder createAlphaHolder(float... values) {
        return PropertyValuesHolder.ofFloat("alpha", values);
    }
    /**
     * As with alpha, each value is a keyframe; 1f is the view's normal size, and scaling is around
     * the pivot, which defaults to the view's center.
     */
    public static PropertyValuesHolder createScaleYHolder(float... values) {
        return PropertyValuesHolder.ofFloat("scaleY", values);
    }
    public static PropertyValuesHolder createScaleXHolder(float... values) {
        return PropertyValuesHolder.ofFloat("scaleX", values);
    }
}
