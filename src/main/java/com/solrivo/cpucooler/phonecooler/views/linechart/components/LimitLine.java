package com.solrivo.cpucooler.phonecooler.views.linechart.components;

/** A limit line an axis may hold; the chart draws none yet. */
public class LimitLine extends ComponentBase {
}
