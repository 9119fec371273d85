/*
 * Removes the swiped-away view from its window and clears the manager's reference, so getFloatView
 * builds a new one next time. If the view is already detached nothing happens and the reference is
 * kept.
 */
package com.renrelix.fsdk.callmonitor.component;

final class ViewRemoveRunnable implements Runnable {
    final ViewRemoveListener listener;

    ViewRemoveRunnable(ViewRemoveListener viewRemoveListener) {
        this.listener = viewRemoveListener;
    }

    @Override
    public final void run() {
        if (this.listener.view.getParent() != null) {
            this.listener.view.windowManager.removeView(listener.view);
            listener.view.owner.floatPhoneView = null;
        }
    }
}
