/*
 * Base for chart data sets and axes, holding the values array, drawing flags, limit lines and the
 * axis bounds. calculateMinMax derives minimum, maximum and range from the chart's extents. A
 * bound fixed through setAxisMinimum or setAxisMaximum is kept instead. getFormattedValue and
 * getLongestLabel turn values into text through getValueFormatter. That method rebuilds the
 * default formatter whenever decimalDigits changes.
 */
package com.solrivo.cpucooler.phonecooler.views.linechart.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.solrivo.cpucooler.phonecooler.views.linechart.formatter.DefaultValueFormatter;
import com.solrivo.cpucooler.phonecooler.views.linechart.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSetBase extends ComponentBase {
    private int gridColor;
    private float gridLineWidth;
    private int axisLineColor;
    private float axisLineWidth;
    public float[] values;
    public float[] valueOffsets;
    private int labelCount;
    protected float lineWidth;
    protected boolean drawFilled;
    protected boolean highlightEnabled;
    protected boolean visible;
    protected boolean drawValues;
    protected boolean drawIcons;
    protected boolean showValues;
    private DashPathEffect dashedLineEffect;
    private DashPathEffect formLineDashEffect;
    protected boolean stacked;
    /**
     * Padding added beyond the chart extents when a bound is not custom; both are 0, so no padding
     * by default.
     */
    protected float maxOffset;
    protected float minOffset;
    protected boolean hasCustomMinimum;
    protected boolean hasCustomMaximum;
    public float maximum;

    public float minimum;

    // 限定边界宽度 minimum ~ maximum
    public float range;
    /**
     * Must be positive for isDrawingValuesAllowed to return true.
     */
    public int entryCount;
    /**
     * Defaults to 0; changing it makes the next getValueFormatter call build a fresh
     * DefaultValueFormatter.
     */
    public int decimalDigits;
    protected ValueFormatter valueFormatter;
    protected List<LimitLine> entries;

    public DataSetBase() {
        this.gridColor = Color.GRAY;
        this.gridLineWidth = 1.0F;
        this.axisLineColor = Color.GRAY;
        this.axisLineWidth = 1.0F;
        this.values = new float[0];
        this.valueOffsets = new float[0];
        this.labelCount = 6;
        this.lineWidth = 1.0F;
        this.drawFilled = false;
        this.highlightEnabled = false;
        this.visible = true;
        this.drawValues = true;
        this.drawIcons = true;
        this.showValues = false;
        this.dashedLineEffect = null;
        this.formLineDashEffect = null;
        this.stacked = false;
        this.minOffset = 0.0F;
        this.maxOffset = 0.0F;
        this.hasCustomMinimum = false;
        this.hasCustomMaximum = false;
        this.maximum = 0.0F;
        this.minimum = 0.0F;
        this.range = 0.0F;
        // This replaces the inherited text size and, unlike ComponentBase, converts the offsets to
        // pixels.
        this.textSize = com.solrivo.cpucooler.phonecooler.views.linechart.utils.ChartUtils.convertDpToPixel(10.0F);
        this.xOffset = com.solrivo.cpucooler.phonecooler.views.linechart.utils.ChartUtils.convertDpToPixel(5.0F);
        this.yOffset = com.solrivo.cpucooler.phonecooler.views.linechart.utils.ChartUtils.convertDpToPixel(5.0F);
        this.entries = new ArrayList();
    }

    public String getFormattedValue(int index) {
        // An out-of-range index yields an empty string instead of throwing; the formatter also
        // receives this data set.
        return index >= 0 && index < this.values.length?this.getValueFormatter().getFormattedValue(this.values[index], this):"";
    }

    public void setAxisMinimum(float min) {
        this.hasCustomMinimum = true;
        this.minimum = min;
        // The range uses the current maximum, which may still be 0 from construction. Example:
        // with a maximum of 100, setAxisMinimum(20) gives a range of 80.
        this.range = Math.abs(this.maximum - min);
    }

    /**
     * Example: chartMin 10 and chartMax 50 with no custom bounds and zero offsets give 10..50 and
     * a range of 40. A custom bound keeps its stored value on every call.
     */
    public void calculateMinMax(float chartMin, float chartMax) {
        float minimum;
        if(this.hasCustomMinimum) {
            minimum = this.minimum;
        } else {
            minimum = chartMin - this.minOffset;
        }

        float maximum;
        if(this.hasCustomMaximum) {
            maximum = this.maximum;
        } else {
            maximum = chartMax + this.maxOffset;
        }
        // Equal ends would give a zero range, so each is pushed out by 1. For example, 30..30
        // becomes 29..31 with a range of 2. This applies even to custom bounds.
        if(Math.abs(maximum - minimum) == 0.0F) {
            maximum += 1.0F;
            minimum -= 1.0F;
        }

        this.minimum = minimum;
        this.maximum = maximum;
        this.range = Math.abs(maximum - minimum);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setAxisMaximum(float max) {
        this.hasCustomMaximum = true;
        this.maximum = max;
        this.range = Math.abs(max - this.minimum);
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return this.drawValues;
    }

    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    /**
     * This depends on showValues, which is false by default, not on the drawValues flag.
     */
    public boolean isDrawingValuesAllowed() {
        return this.showValues && this.entryCount > 0;
    }

    public int getGridColor() {
        return this.gridColor;
    }

    public float getAxisLineWidth() {
        return this.axisLineWidth;
    }

    public float getGridLineWidth() {
        return this.gridLineWidth;
    }

    public int getAxisLineColor() {
        return this.axisLineColor;
    }

    public boolean isDrawIcons() {
        return this.drawIcons;
    }

    public boolean isHighlightEnabled() {
        return this.highlightEnabled;
    }

    public int getLabelCount() {
        return this.labelCount;
    }

    public boolean isDrawFilled() {
        return this.drawFilled;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    /**
     * Returns the held list itself, so changes made by callers affect this data set.
     */
    public List<LimitLine> getEntries() {
        return this.entries;
    }

    public boolean isStacked() {
        return this.stacked;
    }

    /**
     * Empty values give an empty string. On equal lengths the earlier label wins, because the
     * comparison is strict.
     */
    public String getLongestLabel() {
        String longest = "";

        for(int i = 0; i < this.values.length; ++i) {
            String label = this.getFormattedValue(i);
            // The null check covers a formatter that returns null.
            if(label != null && longest.length() < label.length()) {
                longest = label;
            }
        }

        return longest;
    }

    public ValueFormatter getValueFormatter() {
        // The formatter is rebuilt when it is null, or when it is the default one and its digit
        // count differs from decimalDigits. Example: a 2-digit default with decimalDigits set to 1
        // is replaced. A custom formatter is always kept.
        if(this.valueFormatter == null || this.valueFormatter instanceof DefaultValueFormatter && ((DefaultValueFormatter)this.valueFormatter).getDecimalDigits() != this.decimalDigits) {
            this.valueFormatter = new DefaultValueFormatter(this.decimalDigits);
        }

        return this.valueFormatter;
    }

    public DashPathEffect getFormLineDashEffect() {
        return this.formLineDashEffect;
    }

    public DashPathEffect getDashedLineEffect() {
        return this.dashedLineEffect;
    }

    /**
     * Field initialisers run before the constructor body, so all three flags start true.
     */
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return this.drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return this.drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return this.drawLabels;
    }
}
