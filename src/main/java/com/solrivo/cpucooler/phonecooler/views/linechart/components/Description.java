/*
 * Chart description label with fixed, right-aligned text and an 8dp size in place of the 10dp
 * default. getPosition returns null, because nothing here assigns position.
 */
package com.solrivo.cpucooler.phonecooler.views.linechart.components;

import android.graphics.Paint;

import com.solrivo.cpucooler.phonecooler.views.linechart.utils.MarkerOffset;

public class Description extends ComponentBase
{
    private String text = "Description Label";

    private Paint.Align textAlign = Paint.Align.RIGHT;

    private MarkerOffset position;

    public Description() {
        this.textSize = com.solrivo.cpucooler.phonecooler.views.linechart.utils.ChartUtils.convertDpToPixel(8f);
    }


    public String getText()
    {
        return text;
    }

    public MarkerOffset getPosition()
    {
        return position;
    }

    public Paint.Align getTextAlign()
    {
        return textAlign;
    }
}
