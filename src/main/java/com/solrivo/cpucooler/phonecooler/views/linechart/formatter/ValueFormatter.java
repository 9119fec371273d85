package com.solrivo.cpucooler.phonecooler.views.linechart.formatter;

import com.solrivo.cpucooler.phonecooler.views.linechart.components.DataSetBase;

/** Turns an axis value into its label. */
public interface ValueFormatter {

    String getFormattedValue(float value, DataSetBase axis);
}
