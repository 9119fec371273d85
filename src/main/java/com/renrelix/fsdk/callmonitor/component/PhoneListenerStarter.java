/*
 * Registers one CallStateListener for call-state changes when READ_PHONE_STATE is granted. The
 * listener goes into CallMonitorService's static field, so later runs do not register another.
 * listenStartTime is set 200 ms after registration, and CallStateListener ignores events until
 * then. Without the permission nothing is registered and the field stays null, so a later run can
 * try again.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.renrelix.fsdk.callmonitor.util.PermissionUtils;

final class PhoneListenerStarter implements Runnable {
    final CallMonitorService service;

    PhoneListenerStarter(CallMonitorService callMonitorService) {
        this.service = callMonitorService;
    }

    @Override
    public final void run() {
        if (PermissionUtils.hasPermission(android.Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
            if (CallMonitorService.phoneStateListener == null) {
                CallMonitorService.phoneStateListener = new CallStateListener(this);
                telephonyManager.listen(CallMonitorService.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                CallMonitorService.listenStartTime = 200 + System.currentTimeMillis();
            }
        }
    }
}
