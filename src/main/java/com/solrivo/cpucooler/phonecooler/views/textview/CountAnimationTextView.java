package com.solrivo.cpucooler.phonecooler.views.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that counts a whole number up (or down) from one value to another over a set time,
 * and tells a listener when the count starts and ends.
 */
public class CountAnimationTextView extends TextView {

    public interface CountAnimationListener {
        void onAnimationStart(Object animation);

        void onAnimationEnd(Object animation);
    }

    private long animationDuration = 1000L;
    private CountAnimationListener listener;
    private ValueAnimator animator;

    public CountAnimationTextView(Context context) {
        super(context);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountAnimationTextView setAnimationDuration(long durationMs) {
        animationDuration = durationMs;
        return this;
    }

    public CountAnimationTextView setCountAnimationListener(CountAnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public CountAnimationTextView setAnimationListener(CountAnimationListener listener) {
        return setCountAnimationListener(listener);
    }

    public void countNumber(int from, int to) {
        countAnimation(from, to);
    }

    public void countAnimation(int from, int to) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onAnimationEnd(animation);
            }
        });
        animator.start();
    }
}
