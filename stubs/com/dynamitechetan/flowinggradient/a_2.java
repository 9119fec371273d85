// Stand-in for a flowing-gradient library (obfuscated name): puts an animation-list drawable behind a
// layout and runs it endlessly with cross-fades of the given duration.
// b(drawable) = background resource, a(layout) = target, a(ms) = transition duration, a() = start.
package com.dynamitechetan.flowinggradient;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

public class a_2 {
    private int drawableRes;
    private RelativeLayout layout;
    private int durationMs = 4000;

    public a_2 b(int drawableRes) {
        this.drawableRes = drawableRes;
        return this;
    }

    public a_2 a(RelativeLayout layout) {
        this.layout = layout;
        return this;
    }

    public a_2 a(int durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public a_2 a() {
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
