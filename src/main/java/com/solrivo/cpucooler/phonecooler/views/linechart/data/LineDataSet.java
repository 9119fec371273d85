package com.solrivo.cpucooler.phonecooler.views.linechart.data;

import android.graphics.Color;

import com.solrivo.cpucooler.phonecooler.views.linechart.utils.ChartUtils;

import java.util.List;

/** The entries of one line and how it is drawn; widths and radii are given in dp and kept in pixels. */
public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawCircleHole = true;
    private int circleHoleColor = Color.WHITE;
    private float lineWidth = ChartUtils.convertDpToPixel(1f);
    private float circleRadius = ChartUtils.convertDpToPixel(4f);
    private float circleHoleRadius = ChartUtils.convertDpToPixel(2f);
    private boolean drawValues = true;
    private int highLightColor = Color.rgb(255, 187, 115);
    private float highlightLineWidth = ChartUtils.convertDpToPixel(0.5f);

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            max = Math.max(max, e.getY());
        }
        return max;
    }

    /** The entry whose x is nearest to the given one, or null when there are none. */
    public Entry getEntryForX(float x) {
        Entry best = null;
        for (Entry e : entries) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setCircleHoleColor(int color) {
        this.circleHoleColor = color;
    }

    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setLineWidth(float widthDp) {
        this.lineWidth = ChartUtils.convertDpToPixel(widthDp);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleRadius(float radiusDp) {
        this.circleRadius = ChartUtils.convertDpToPixel(radiusDp);
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleHoleRadius(float radiusDp) {
        this.circleHoleRadius = ChartUtils.convertDpToPixel(radiusDp);
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighlightLineWidth(float widthDp) {
        this.highlightLineWidth = ChartUtils.convertDpToPixel(widthDp);
    }

    public float getHighlightLineWidth() {
        return highlightLineWidth;
    }
}
