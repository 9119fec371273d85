/*
 * Rebuilds the floating window's background as a top-to-bottom two-color gradient on every frame.
 * The top color is interpolated by ArgbEvaluator between startColors[0] and startColors[1], and
 * the bottom color between endColors[0] and endColors[1]. Each array is thus the from-to pair for
 * one gradient stop, not the whole start or end gradient. At interpolatedTime 0.5 each stop is
 * halfway, channel by channel, between its pair.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class GradientAnimation extends Animation {
    final FloatPhoneViewManager.FloatPhoneView view;
    final ArgbEvaluator evaluator;
    final int[] startColors;
    final int[] endColors;

    GradientAnimation(FloatPhoneViewManager.FloatPhoneView phoneView, ArgbEvaluator argbEvaluator, int[] startColors, int[] endColors) {
        this.view = phoneView;
        this.evaluator = argbEvaluator;
        this.startColors = startColors;
        this.endColors = endColors;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // A new drawable is made each frame and replaces whatever background floatBg had.
        int[] newColors = new int[2];
        newColors[0] = (Integer) evaluator.evaluate(interpolatedTime, startColors[0], startColors[1]);
        newColors[1] = (Integer) evaluator.evaluate(interpolatedTime, endColors[0], endColors[1]);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, newColors);
        view.floatBg.setBackgroundDrawable(gradientDrawable);
    }
}
