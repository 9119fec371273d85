package com.solrivo.cpucooler.phonecooler.views.linechart.formatter;

import com.solrivo.cpucooler.phonecooler.views.linechart.components.DataSetBase;

/** Labels with a fixed number of decimals. */
public class DefaultValueFormatter implements ValueFormatter {

    private final int decimalDigits;

    public DefaultValueFormatter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public String getFormattedValue(float value, DataSetBase axis) {
        return com.solrivo.cpucooler.phonecooler.views.linechart.utils.ValueFormatter.formatNumber(value, decimalDigits, true);
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }
}
