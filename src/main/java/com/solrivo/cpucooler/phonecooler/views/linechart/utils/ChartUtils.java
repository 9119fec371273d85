package com.solrivo.cpucooler.phonecooler.views.linechart.utils;

import android.content.res.Resources;

/** Unit helpers; they run from field initialisers before any view exists, so they use the system metrics. */
public final class ChartUtils {

    private ChartUtils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
