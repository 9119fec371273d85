package com.solrivo.cpucooler.phonecooler.views.linechart.data;

/** One point of a line. */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getValue() {
        return y;
    }
}
