/*
 * Main-thread task posted by FloatViewListener when a call ends while ringing; it hides the
 * owner's float view if showing and prints any Throwable instead of letting it reach the looper.
 */
package com.renrelix.fsdk.callmonitor.dispatch.listener;

import com.renrelix.fsdk.callmonitor.component.FloatPhoneViewManager;

final class DismissFloatViewTask implements Runnable {
    final FloatViewListener owner;

    DismissFloatViewTask(FloatViewListener floatViewListener) {
        this.owner = floatViewListener;
    }

    @Override
    public final void run() {
        try {
            FloatPhoneViewManager floatPhoneViewManager = this.owner.floatView;
            if (floatPhoneViewManager.isShowing()) {
                floatPhoneViewManager.hide();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
