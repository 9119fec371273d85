// Stand-in for a snowfall view library: white flakes fall down the view while it is shown.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SnowfallView extends View {
    private static final int FLAKES = 40;
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    private final float[] speed = new float[FLAKES];
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean seeded;

    public SnowfallView(Context context) {
        this(context, null);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FLAKES; i++) {
            if (!seeded || y[i] > h) {
                x[i] = random.nextInt(w);
                y[i] = seeded ? 0 : random.nextInt(h);
                speed[i] = (1 + random.nextInt(4)) * density;
            }
            y[i] += speed[i];
            canvas.drawCircle(x[i], y[i], 2 * density, paint);
        }
        seeded = true;
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
