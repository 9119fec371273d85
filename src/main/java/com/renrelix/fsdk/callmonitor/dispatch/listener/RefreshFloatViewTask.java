/*
 * Main-thread task posted by FloatViewListener.reset that hides the float view if showing,
 * printing any Throwable instead of letting it reach the looper.
 */
package com.renrelix.fsdk.callmonitor.dispatch.listener;

final class RefreshFloatViewTask implements Runnable {
    final FloatViewListener owner;

    RefreshFloatViewTask(FloatViewListener floatViewListener) {
        this.owner = floatViewListener;
    }

    @Override
    public final void run() {
        try {
            if (this.owner.floatView.isShowing()) {
                this.owner.floatView.hide();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
