/*
 * Stand-in for the OpenVPN engine's tracking hook (de.blinkt.openvpn.core.ExternalTracker): builds the
 * broadcast that carries an "action", "label" and "value" to the app's tracking receiver.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;

public class ExternalTracker {
    public static final String ACTION_TRACKING = "de.blinkt.openvpn.ACTION_TRACKING";

    public static Intent trackingIntent(String action, String label, String value) {
        return new Intent(ACTION_TRACKING).putExtra("action", action).putExtra("label", label).putExtra("value", value);
    }
}
