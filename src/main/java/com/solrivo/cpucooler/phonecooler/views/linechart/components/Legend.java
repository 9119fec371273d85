package com.solrivo.cpucooler.phonecooler.views.linechart.components;

/** The legend: one colour box and label a data set, drawn under the chart when enabled. */
public class Legend extends ComponentBase {
}
