/*
 * Key listener for the factory's floating card. A back key event releases a FloatCardView full
 * card, removes the card view from the window, and schedules the factory's back-dismiss callback;
 * any other key is left unhandled.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyDismissListener implements View.OnKeyListener {
    final ADFullCardFloatViewFactory factory;

    BackKeyDismissListener(ADFullCardFloatViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = true;
        new StringBuilder("ll.setOnKeyListener()  on key dow....n ").append(this.factory.keyLocked);
        // Only the key code is checked, not the action, so both the press and the release of back
        // run this teardown. On the second pass fullCard is already null and isShown is false for
        // a detached view.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.factory.fullCard != null && (this.factory.fullCard instanceof FloatCardView)) {
                this.factory.fullCard.release(1);
                this.factory.fullCard = null;
            }
            View cardView = this.factory.getCardView();
            if (this.factory.windowManager != null && cardView != null) {
                try {
                    if (cardView.isShown()) {
                        // removeViewImmediate throws for a view the window manager does not hold,
                        // so the call is wrapped and any error is only printed.
                        this.factory.windowManager.removeViewImmediate(cardView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // onBackDismissed runs 150 ms later on the factory's handler, after the immediate
            // removal above.
            this.factory.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BackKeyDismissListener.this.factory.onBackDismissed();
                }
            }, 150L);
        } else {
            handled = false;
        }
        return handled;
    }
}
