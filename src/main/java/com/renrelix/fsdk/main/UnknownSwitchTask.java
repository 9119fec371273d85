/*
 * A Runnable that loads the call-monitor prefs and stores the unknown-number flag given at
 * construction, for use by senceSwitchProcess.
 */
package com.renrelix.fsdk.main;

import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;

final class UnknownSwitchTask implements Runnable {
    final boolean enabled;

    UnknownSwitchTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        CallMonitorPrefs.ensureLoaded();
        CallMonitorPrefs.setUnknownEnabled(enabled);
    }

}
