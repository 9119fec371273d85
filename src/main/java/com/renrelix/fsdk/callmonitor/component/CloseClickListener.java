/*
 * Handles taps on the floating window's close icon by calling close on the manager that owns the
 * view, as wired in the FloatPhoneView constructor.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final FloatPhoneViewManager.FloatPhoneView view;
    final FloatPhoneViewManager manager;

    CloseClickListener(FloatPhoneViewManager.FloatPhoneView phoneView, FloatPhoneViewManager phoneViewManager) {
        this.view = phoneView;
        this.manager = phoneViewManager;
    }

    @Override
    public final void onClick(View clicked) {
        this.view.owner.close();
    }
}
