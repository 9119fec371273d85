/*
 * RelativeLayout that records whether a view animation is running and keeps redrawing itself until
 * the animation ends. Enabling or disabling it swaps its background between enabledColor and a
 * transparent color, then requests a redraw.
 */
package com.solrivo.cpucooler.phonecooler.feature.processchart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClickOverlayLayout extends RelativeLayout {
    /**
     * An ARGB string with zero alpha, so a disabled layout shows no background.
     */
    final int disabledColor = Color.parseColor("#00000000");
    int enabledColor;

    public boolean highlighted = false;

    /**
     * Set by onAnimationStart and cleared by onAnimationEnd; onDraw reads it to decide whether to
     * request another frame.
     */
    boolean animating = false;
    public ClickOverlayLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating) {
            // Asking for a redraw from inside onDraw schedules the next frame, so drawing repeats
            // every frame while the flag stays true.
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean ena) {
        super.setEnabled(ena);

        if (ena) {
            setBackgroundColor(enabledColor);
        } else {
            setBackgroundColor(disabledColor);
        }

        invalidate();
    }
}
