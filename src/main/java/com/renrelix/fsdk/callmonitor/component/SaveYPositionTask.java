/*
 * Persists the floating window's current layout y through CallMonitorPrefs off the main thread; it
 * runs when a vertical drag ends. If the view has no layout params yet, nothing is saved, and the
 * task returns null either way.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.os.AsyncTask;

import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;

final class SaveYPositionTask extends AsyncTask {
    final FloatPhoneViewManager.FloatPhoneView view;

    SaveYPositionTask(FloatPhoneViewManager.FloatPhoneView phoneView) {
        this.view = phoneView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Void result = null;
        if (view.layoutParams == null) {
            return result;
        }
        CallMonitorPrefs.getInstance();
        CallMonitorPrefs.setYCoordinate(view.layoutParams.y);
        return result;
    }
}
