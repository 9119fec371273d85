package com.solrivo.cpucooler.phonecooler.feature.charging.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Sweeps a ShimmerTextView's band across it, once a second, endlessly. When the view has no size
 * yet, the sweep starts as soon as its ShimmerEffect is set up.
 */
public class ShimmerAnimator {
    private static final long DURATION_MS = 1000L;

    public void start(final ShimmerTextView view) {
        final ShimmerEffect effect = view.getShimmerEffect();
        if (effect.isStarted()) {
            sweep(view, effect);
        } else {
            effect.setListener(new ShimmerEffect.ShimmerListener() {
                @Override
                public void onStarted(View v) {
                    sweep(view, effect);
                }
            });
        }
    }

    private void sweep(final View view, final ShimmerEffect effect) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(effect, "translateX", 0, view.getWidth());
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                effect.setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                effect.setAnimating(false);
                view.postInvalidate();
            }
        });
        animator.start();
    }
}
