/*
 * Serves as the manager's dismissTask: when run, it reads pendingTask at that moment and passes it
 * to dismissThen.
 */
package com.renrelix.fsdk.callmonitor.component;

final class PendingTaskRunnable implements Runnable {
    final FloatPhoneViewManager manager;

    PendingTaskRunnable(FloatPhoneViewManager floatPhoneViewManager) {
        this.manager = floatPhoneViewManager;
    }

    @Override
    public final void run() {
        manager.dismissThen(manager.pendingTask);
    }
}
