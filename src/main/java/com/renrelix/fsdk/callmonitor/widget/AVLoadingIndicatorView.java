package com.renrelix.fsdk.callmonitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The caller window's loading spinner. Callers show it by posting delayedShow; its state fields
 * are open to them.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    public long startTime = -1L;
    public boolean dismissed;
    public boolean postedShow;
    public boolean postedHide;

    public final Runnable delayedHide = new Runnable() {
        @Override
        public void run() {
            postedHide = false;
            startTime = -1L;
            setVisibility(GONE);
        }
    };

    public final Runnable delayedShow = new Runnable() {
        @Override
        public void run() {
            postedShow = false;
            if (!dismissed) {
                startTime = System.currentTimeMillis();
                setVisibility(VISIBLE);
            }
        }
    };

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(delayedHide);
        removeCallbacks(delayedShow);
    }
}
