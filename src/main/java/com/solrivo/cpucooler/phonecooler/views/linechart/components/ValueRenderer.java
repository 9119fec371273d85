/*
 * Contract for drawing a value at canvas coordinates and for drawing an entry's highlighted state
 * from a Highlight.
 */
package com.solrivo.cpucooler.phonecooler.views.linechart.components;

import android.graphics.Canvas;

import com.solrivo.cpucooler.phonecooler.views.linechart.data.Entry;
import com.solrivo.cpucooler.phonecooler.views.linechart.highlight.Highlight;

public interface ValueRenderer
{
    void drawValue(Canvas c,float x,float y);
    void drawHighlighted(Entry e, Highlight highlight);
}
