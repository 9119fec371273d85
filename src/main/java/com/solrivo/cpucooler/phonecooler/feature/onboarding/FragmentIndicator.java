/*
 * Draws a row of page dots plus one extra dot that slides between them to show pager progress.
 * Attributes set the spacing, the radius and the two colours. onSizeChanged and setPageCount lay
 * out evenly spaced dot centres around the view's centre. onDraw paints every dot into an
 * offscreen layer, then paints the active dot with SRC_ATOP, so it appears only where a dot
 * already is. setIndicatorPosition takes a fractional page index, so the active dot glides between
 * centres while the pager scrolls.
 */
package com.solrivo.cpucooler.phonecooler.feature.onboarding;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solrivo.cpucooler.phonecooler.R;

import org.shared.android.display.DensityUtils;

public class FragmentIndicator extends View {

    private int indicatorColor;

    private int dotColor;

    private int dotRadius;

    private int dotSpacing;

    private int pageCount;

    /**
     * This is a fractional page index: 1.5 means halfway between the second dot and the third.
     */
    private float indicatorPosition;


    private int startX;

    private int width;

    private int height;

    private int centerX;

    private float centerY;

    private int stepSize;

    private int totalSpan;

    private PointF[] dotCenters;

    private Paint indicatorPaint;

    private Paint dotPaint;

    private PorterDuffXfermode xfermode;

    public FragmentIndicator(Context context,
                             AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }


    /**
     * Example with radius 5px, spacing 10px, 3 pages and width 200: stepSize is 20, totalSpan is
     * 40, centerX is 100 and startX is 80, so the centres are at 80, 100 and 120. With one page
     * totalSpan is 0 and the single dot sits on centerX.
     */
    private void layoutDots(int w, int h) {
        width = w;
        height = h;
        centerX = width / 2;
        centerY = height / 2;

        stepSize = dotRadius * 2 + dotSpacing;
        totalSpan = stepSize * (pageCount - 1);
        startX = centerX - totalSpan / 2;

        dotCenters = new PointF[pageCount];

        for (int i = 0; i < dotCenters.length; i++) {
            dotCenters[i] = new PointF(
                    startX + stepSize * i,
                    centerY
            );
        }
    }

    private void initPaints(Context context) {
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);
        // SRC_ATOP draws the source only where the destination already has pixels, so the active
        // dot is clipped to the dots drawn before it.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);
    }

    private void initView(Context context,
                          AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // read attributes is above initPaints
        readAttributes(context, attrs);
        // initPaints copies indicatorColor and dotColor into the paints, so running it first would
        // give both paints a colour of 0.
        initPaints(context);
    }

    private void drawIndicators(Canvas canvas) {
        // The offscreen layer holds only the dots, so SRC_ATOP clips against them and not against
        // whatever lies behind the view. restoreToCount then composites the layer back.
        int layers = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        drawDots(canvas);
        drawActiveDot(canvas);

        canvas.restoreToCount(layers);
    }

    private void readAttributes(Context context,
                                AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FragmentIndicator);

        dotSpacing = ta.getDimensionPixelOffset(
                R.styleable.FragmentIndicator_dotDistance,
                DensityUtils.dpToPx(context, 10)
        );

        dotRadius = ta.getDimensionPixelOffset(
                R.styleable.FragmentIndicator_dotRadius,
                DensityUtils.dpToPx(context, 5)
        );

        indicatorColor = ta.getColor(
                R.styleable.FragmentIndicator_selectedDotColor,
                Color.WHITE
        );

        dotColor = ta.getColor(
                R.styleable.FragmentIndicator_dotsColor,
                ContextCompat.getColor(context, R.color.colorAccent)
        );

        // The count starts at 2 until setPageCount replaces it. Layout uses it once a size is
        // known.
        pageCount = 2;

        ta.recycle();
    }

    private void drawDots(Canvas canvas) {
        for (PointF p : dotCenters) {
            canvas.drawCircle(p.x, p.y, dotRadius, dotPaint);
        }
    }

    private void drawActiveDot(Canvas canvas) {
        indicatorPaint.setXfermode(xfermode);
        // The x position is interpolated from startX. With startX 80, stepSize 20 and position 1.5
        // it is 110, and only the parts that overlap existing dots show.
        canvas.drawCircle(
                startX + indicatorPosition * stepSize,
                centerY,
                dotRadius,
                indicatorPaint
        );
        // Disable xfer mode
        indicatorPaint.setXfermode(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicators(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w,
                                 int h,
                                 int oldw,
                                 int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDots(w, h);
    }

    /**
     * postInvalidate schedules a redraw. The pager's scroll callback calls this with page plus
     * offset.
     */
    public void setIndicatorPosition(float position) {
        indicatorPosition = position;
        postInvalidate();
    }

    /**
     * The centres are recomputed with the last known size. Before the first onSizeChanged that
     * size is 0 by 0, and onSizeChanged lays the dots out again with the real size.
     */
    public void setPageCount(int count) {
        pageCount = count;
        layoutDots(width, height);
    }
}
