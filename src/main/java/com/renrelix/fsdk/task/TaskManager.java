package com.renrelix.fsdk.task;

import com.renrelix.fsdk.callmonitor.network.ConfigHelper;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The SDK's periodic work: fetching the config now and then every six hours, once the privacy policy is accepted. */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private ScheduledExecutorService scheduler;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Nothing is sent before the user has accepted the privacy policy.
                if (CallMonitorPrefs.isPrivacyPolicyAccepted()) {
                    ConfigHelper.requestConfig();
                }
            }
        }, 0, 6, TimeUnit.HOURS);
    }
}
