/*
 * Receives a broadcast with "action" and "value" extras and passes the value to the RebootManager
 * singleton along with the application instance. "prepare" goes to setSecondaryId and "establish"
 * goes to setPrimaryId; other actions are ignored.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrivo.cpucooler.phonecooler.MainApplication;

public class ExternalTrackerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        intent.getStringExtra("label");
        String value = intent.getStringExtra("value");
        // Comparing from the constant means a missing action extra (null) simply matches nothing.
        if ("prepare".equals(action)) {
            RebootManager.getInstance().setSecondaryId(value, MainApplication.getInstance());
        } else if ("establish".equals(action)) {
            RebootManager.getInstance().setPrimaryId(value, MainApplication.getInstance());
        }
    }
}
