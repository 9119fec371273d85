/*
 * Runs once the SDK is initialised. It starts the task manager and loads the call-monitor prefs.
 * It then writes the current time under "first_time" in KeyValueStore when no positive first-run
 * time is stored.
 */
package com.renrelix.fsdk.main;

import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.provider.KeyValueStore;
import com.renrelix.fsdk.task.TaskManager;

//init ok run 1st.
final class FirstRunTask implements Runnable {

    @Override
    public void run() {
        TaskManager.getInstance().start();
        CallMonitorPrefs.ensureLoaded();
        long firstRun = CallMonitorPrefs.getFirstRunTime();
        // Zero or a negative value counts as "not recorded yet", so a later run keeps the time
        // that was first written.
        if (firstRun <= 0)
            KeyValueStore.putLong("first_time", System.currentTimeMillis());

    }
}
