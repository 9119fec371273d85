package com.solrivo.cpucooler.phonecooler.views.linechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrivo.cpucooler.phonecooler.views.linechart.components.DataSetBase;
import com.solrivo.cpucooler.phonecooler.views.linechart.components.Description;
import com.solrivo.cpucooler.phonecooler.views.linechart.components.Legend;
import com.solrivo.cpucooler.phonecooler.views.linechart.components.MarkerView;
import com.solrivo.cpucooler.phonecooler.views.linechart.components.XAxis;
import com.solrivo.cpucooler.phonecooler.views.linechart.components.YAxis;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.Entry;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.LineData;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.LineDataSet;
import com.solrivo.cpucooler.phonecooler.views.linechart.highlight.Highlight;
import com.solrivo.cpucooler.phonecooler.views.linechart.utils.ChartUtils;

/**
 * A line chart: each data set as a line with circles, a Y axis with labels on the left (and right
 * when enabled), optional X labels, grid, legend and description, and a marker over the highlighted
 * point. A touch highlights the nearest point when touch is enabled.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float padding = ChartUtils.convertDpToPixel(12f);
    private LineData data;
    private MarkerView marker;
    private Highlight highlight;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private float left, top, right, bottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Highlights the entry of the data set nearest to x; a negative index clears the highlight. */
    public void highlightValue(float x, float y, int dataSetIndex) {
        highlight = dataSetIndex < 0 ? null : new Highlight(x, y, dataSetIndex);
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** Stored only: this chart does not zoom. */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || right <= left) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (dragEnabled && action == MotionEvent.ACTION_MOVE)) {
            int index = highlight != null ? highlight.getDataSetIndex() : 0;
            LineDataSet set = data.getDataSets().get(Math.min(index, data.getDataSets().size() - 1));
            Entry e = set.getEntryForX(xAxis.minimum + (event.getX() - left) / (right - left) * xAxis.range);
            if (e != null) {
                highlightValue(e.getX(), e.getY(), data.getDataSets().indexOf(set));
            }
            return true;
        }
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }

    private float toX(float x) {
        return left + (x - xAxis.minimum) / xAxis.range * (right - left);
    }

    private float toY(float y, YAxis axis) {
        return bottom - (y - axis.minimum) / axis.range * (bottom - top);
    }

    /** Fills the axis's label values: labelCount steps from its minimum to its maximum. */
    private void computeLabels(DataSetBase axis) {
        int count = Math.max(2, axis.getLabelCount());
        float step = axis.range / (count - 1);
        axis.values = new float[count];
        for (int i = 0; i < count; i++) {
            axis.values[i] = axis.minimum + step * i;
        }
        axis.entryCount = count;
        axis.decimalDigits = step >= 1f || step == 0f ? 0 : (int) Math.ceil(-Math.log10(step));
    }

    private void useText(DataSetBase axis) {
        textPaint.setTypeface(axis.getTypeface());
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setColor(axis.getTextColor());
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        useText(axis);
        return textPaint.measureText(axis.getLongestLabel()) + axis.getXOffset() * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        xAxis.calculateMinMax(data.getXMin(), data.getXMax());
        axisLeft.calculateMinMax(data.getYMin(), data.getYMax());
        axisRight.calculateMinMax(data.getYMin(), data.getYMax());
        computeLabels(axisLeft);
        computeLabels(axisRight);
        float xLabelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? xAxis.getTextSize() + xAxis.getYOffset() : 0f;
        left = padding + labelWidth(axisLeft);
        right = getWidth() - padding - labelWidth(axisRight);
        top = padding + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabelHeight : 0f);
        bottom = getHeight() - padding - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabelHeight : 0f)
                - (legend.isEnabled() ? legend.getTextSize() + legend.getYOffset() : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawYAxis(canvas, axisLeft, left, Paint.Align.RIGHT, left - axisLeft.getXOffset());
        drawYAxis(canvas, axisRight, right, Paint.Align.LEFT, right + axisRight.getXOffset());
        drawXAxis(canvas);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        drawLegendAndDescription(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, float textX) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < axis.values.length; i++) {
            float y = toY(axis.values[i], axis);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(axis.getGridLineWidth());
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                useText(axis);
                textPaint.setTextAlign(align);
                canvas.drawText(axis.getFormattedValue(i), textX, y + axis.getTextSize() / 3f, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(axis.getAxisLineWidth());
            canvas.drawLine(lineX, top, lineX, bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean atBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = atBottom ? bottom : top;
        paint.setStyle(Paint.Style.STROKE);
        useText(xAxis);
        for (Entry e : data.getDataSets().get(0).getEntries()) {
            float x = toX(e.getX());
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(xAxis.getGridLineWidth());
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                boolean first = x <= left, last = x >= right;
                textPaint.setTextAlign(xAxis.isAvoidFirstLastClippingEnabled() && first ? Paint.Align.LEFT
                        : xAxis.isAvoidFirstLastClippingEnabled() && last ? Paint.Align.RIGHT : Paint.Align.CENTER);
                float textY = atBottom ? lineY + xAxis.getYOffset() + xAxis.getTextSize() : lineY - xAxis.getYOffset();
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis), x, textY, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth());
            canvas.drawLine(left, lineY, right, lineY, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        path.reset();
        for (Entry e : set.getEntries()) {
            float x = toX(e.getX()), y = toY(e.getY(), axisLeft);
            if (path.isEmpty()) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : set.getEntries()) {
            float x = toX(e.getX()), y = toY(e.getY(), axisLeft);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleRadius(), paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, set.getCircleHoleRadius(), paint);
            }
            if (set.isDrawValuesEnabled()) {
                useText(axisLeft);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(e.getY(), axisLeft), x, y - set.getCircleRadius() - axisLeft.getYOffset(), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
            return;
        }
        LineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        Entry e = set.getEntryForX(highlight.getX());
        if (e == null) {
            return;
        }
        float x = toX(e.getX()), y = toY(e.getY(), axisLeft);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getHighLightColor());
        paint.setStrokeWidth(set.getHighlightLineWidth());
        canvas.drawLine(x, top, x, bottom, paint);
        if (marker != null) {
            marker.refreshContent(e, highlight);
            marker.draw(canvas, x, y);
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        textPaint.setTypeface(null);
        if (legend.isEnabled()) {
            textPaint.setTextSize(legend.getTextSize());
            textPaint.setColor(legend.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            float x = left, y = getHeight() - padding;
            for (LineDataSet set : data.getDataSets()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - legend.getTextSize(), x + legend.getTextSize(), y, paint);
                x += legend.getTextSize() + legend.getXOffset();
                canvas.drawText(set.getLabel(), x, y, textPaint);
                x += textPaint.measureText(set.getLabel()) + legend.getXOffset() * 2;
            }
        }
        if (description.isEnabled()) {
            textPaint.setTextSize(description.getTextSize());
            textPaint.setColor(description.getTextColor());
            textPaint.setTextAlign(description.getTextAlign());
            float x = description.getPosition() != null ? description.getPosition().x : getWidth() - description.getXOffset();
            float y = description.getPosition() != null ? description.getPosition().y : getHeight() - description.getYOffset();
            canvas.drawText(description.getText(), x, y, textPaint);
        }
    }
}
