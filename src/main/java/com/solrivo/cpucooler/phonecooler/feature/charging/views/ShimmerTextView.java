package com.solrivo.cpucooler.phonecooler.feature.charging.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view with a shimmer band (ShimmerEffect on its paint). The effect is set up once the view
 * has a size; ShimmerAnimator moves the band.
 */
public class ShimmerTextView extends TextView {
    private final ShimmerEffect shimmerEffect;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shimmerEffect = new ShimmerEffect(this, getPaint(), attrs);
        shimmerEffect.setBaseColor(getCurrentTextColor());
    }

    public ShimmerEffect getShimmerEffect() {
        return shimmerEffect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shimmerEffect.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shimmerEffect.updateShader();
        super.onDraw(canvas);
    }
}
