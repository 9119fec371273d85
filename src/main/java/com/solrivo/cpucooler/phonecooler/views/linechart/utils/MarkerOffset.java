package com.solrivo.cpucooler.phonecooler.views.linechart.utils;

/** A point or an offset in pixels. */
public class MarkerOffset {

    public float x;
    public float y;

    public MarkerOffset(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
