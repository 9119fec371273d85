/*
 * A Runnable that loads the call-monitor prefs and stores the spam flag given at construction, for
 * use by senceSwitchProcess.
 */
package com.renrelix.fsdk.main;

import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;

final class SpamSwitchTask implements Runnable {
    final boolean enabled;

    SpamSwitchTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        CallMonitorPrefs.ensureLoaded();
        CallMonitorPrefs.setSpamEnabled(enabled);
    }
}
