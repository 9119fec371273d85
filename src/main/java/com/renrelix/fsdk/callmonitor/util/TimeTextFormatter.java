package com.renrelix.fsdk.callmonitor.util;

import java.util.Locale;

public final class TimeTextFormatter {
    /** A call duration as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String format(long durationMs) {
        long seconds = durationMs / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
