package com.solrivo.cpucooler.phonecooler.feature.charging.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battery's wave: the view is filled from the bottom up to the charge level (0..100) with a
 * gently moving wave on top.
 */
public class WareViewCharging extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress;
    private float phase;

    public WareViewCharging(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(160, 76, 175, 80));
    }

    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        float level = h - h * progress / 100f;
        float amplitude = h / 30f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        phase += 0.1f;
        postInvalidateOnAnimation();
    }
}
