package com.solrivo.cpucooler.phonecooler.views.linechart.components;

/** A vertical axis, drawn with its labels on its own side of the chart. */
public class YAxis extends DataSetBase {
}
