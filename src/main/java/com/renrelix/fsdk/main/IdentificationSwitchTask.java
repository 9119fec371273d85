/*
 * A Runnable that loads the call-monitor prefs and stores the identification flag fixed at
 * construction; RenreLixSDKHelper runs it inside senceSwitchProcess.
 */
package com.renrelix.fsdk.main;

import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;

final class IdentificationSwitchTask implements Runnable {
    final boolean enabled;

    IdentificationSwitchTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        CallMonitorPrefs.ensureLoaded();
        CallMonitorPrefs.setIdentificationEnabled(enabled);
    }
}
