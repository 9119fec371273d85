/*
 * Key listener for the factory's card that closes it when the back key is released, consuming only
 * that event.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.KeyEvent;
import android.view.View;

final class KeyUpCloseListener implements View.OnKeyListener {
    final ADFullCardFloatViewFactory factory;

    KeyUpCloseListener(ADFullCardFloatViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        new StringBuilder("ll.setOnKeyListener()  on key down ").append(this.factory.keyLocked);
        // back key released
        if (!this.factory.keyLocked && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && (this.factory.cachedView == null || this.factory.cachedView.getParent() == null)) {
            // This point is reached only with keyLocked false and the cached view absent or
            // detached; a back press, or a locked state, returns false and leaves the event
            // unconsumed.
            this.factory.removeCard(1);
            this.factory.onCardClosed();
            handled = true;
        }
        return handled;
    }
}
