package com.solrivo.cpucooler.phonecooler.views.linechart.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrivo.cpucooler.phonecooler.views.linechart.charts.LineChart;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.Entry;
import com.solrivo.cpucooler.phonecooler.views.linechart.highlight.Highlight;
import com.solrivo.cpucooler.phonecooler.views.linechart.utils.MarkerOffset;

/** A bubble drawn by the chart over the highlighted point, with its content from a layout. */
public class MarkerView extends RelativeLayout {

    private LineChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) {
        this.chartView = chart;
    }

    /** Called before each draw; subclasses fill their views first, then call this to size the marker. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public MarkerOffset getOffset() {
        return new MarkerOffset(0, 0);
    }

    /** Draws the marker with its offset applied to the point, kept inside the chart. */
    public void draw(Canvas canvas, float posX, float posY) {
        MarkerOffset offset = getOffset();
        float left = posX + offset.x;
        float top = posY + offset.y;
        if (chartView != null) {
            left = Math.max(0, Math.min(left, chartView.getWidth() - getWidth()));
            top = Math.max(0, Math.min(top, chartView.getHeight() - getHeight()));
        }
        int saved = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
