package com.selleto.plugin.updateapp.display;

/**
 * How update information is shown.
 */
public enum ViewDisplayType {
    ALERT_DIALOG,
    NOTIFICATION
}
