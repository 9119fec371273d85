/*
 * Holds the X and Y phase factors read by chart drawing, both starting at 1. The optional update
 * listener is only stored, and no method here changes the phases.
 */
package com.solrivo.cpucooler.phonecooler.views.linechart.animation;

import android.animation.ValueAnimator;

public class ChartAnimator
{

    protected float phaseX = 1f;

    protected float phaseY = 1f;

    private ValueAnimator.AnimatorUpdateListener updateListener;

    public ChartAnimator()
    {
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener)
    {
        this.updateListener = listener;
    }

    /**
     * Gets the Y axis phase
     */
    public float getPhaseY()
    {
        return phaseY;
    }

    /**
     * Gets the X axis phase
     */
    public float getPhaseX()
    {
        return phaseX;
    }
}
