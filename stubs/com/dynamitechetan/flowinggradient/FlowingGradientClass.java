// Stand-in for the FlowingGradient library's FlowingGradientClass: puts an animation-list drawable
// behind a layout and runs it endlessly with cross-fades of the given duration.
package com.dynamitechetan.flowinggradient;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

public class FlowingGradientClass {
    private int drawableRes;
    private RelativeLayout layout;
    private int durationMs = 4000;

    public FlowingGradientClass setBackgroundResource(int drawableRes) {
        this.drawableRes = drawableRes;
        return this;
    }

    public FlowingGradientClass onRelativeLayout(RelativeLayout layout) {
        this.layout = layout;
        return this;
    }

    public FlowingGradientClass setTransitionDuration(int durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public FlowingGradientClass start() {
        layout.setBackgroundResource(drawableRes);
        Drawable background = layout.getBackground();
        if (background instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) background;
            frames.setEnterFadeDuration(durationMs);
            frames.setExitFadeDuration(durationMs);
            frames.start();
        }
        return this;
    }
}
