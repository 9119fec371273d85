/*
 * Key listener for the call card activity that consumes every back key event, press and release
 * alike, so no later handler sees it; all other keys return false and pass on.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyFilter implements View.OnKeyListener {
    final BaseCallCardActivity activity;

    BackKeyFilter(BaseCallCardActivity baseCallCardActivity) {
        this.activity = baseCallCardActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // swallow the back key
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }
}
