package com.solrivo.cpucooler.phonecooler.cooling;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Static helpers that build property animators on a View; nothing is started here, so callers must
 * call start() themselves.
 */
public class AnimatorUtils {
    /**
     * Wraps createObjectAnimator and sets the interpolator before returning, so the caller gets an
     * animator with its easing already set.
     */
    public static Animator createAnimator(View view, Interpolator interpolator, PropertyValuesHolder... propertyValuesHolderArr) {
        Animator createObjectAnimator = createObjectAnimator(view, propertyValuesHolderArr);
        createObjectAnimator.setInterpolator(interpolator);
        return createObjectAnimator;
    }
    public static Animator createObjectAnimator(View view, PropertyValuesHolder... propertyValuesHolderArr) {
        return ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolderArr);
    }
    /**
     * The returned set starts all the given animators at the same moment when it is started.
     */
    public static Animator playTogether(Animator... animatorArr) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorArr);
        return animatorSet;
    }
    /**
     * Each value in fArr is a keyframe for the View's alpha property; two values give a plain
     * from-to animation.
     */
    public static PropertyValuesHolder createAlphaHolder(float... fArr) {
        return PropertyValuesHolder.ofFloat("alpha", fArr);
    }
    public static PropertyValuesHolder createScaleYHolder(float... fArr) {
        return PropertyValuesHolder.ofFloat("scaleY", fArr);
    }
    public static PropertyValuesHolder createScaleXHolder(float... fArr) {
        return PropertyValuesHolder.ofFloat("scaleX", fArr);
    }
}
