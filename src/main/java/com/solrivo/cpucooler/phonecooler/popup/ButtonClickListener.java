/*
 * No-op callback base for dialog buttons; override only the hooks needed.
 */
package com.solrivo.cpucooler.phonecooler.popup;

public abstract class ButtonClickListener {
    public void onPositive() {
    }

    public void onNegative() {
    }
}
