/*
 * Card action that detaches the factory's current view from the window and drops a FloatCardView
 * full card.
 */
package com.renrelix.fsdk.ad.ui;

final class DismissViewAction implements CardAction {
    final ADFullCardFloatViewFactory factory;

    DismissViewAction(ADFullCardFloatViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void perform() {
        // The view is removed only while attached (it has a parent), so removeViewImmediate never
        // sees a detached view; keyLocked is cleared at the same time.
        if (this.factory.windowManager != null && this.factory.getCurrentView() != null && this.factory.getCurrentView().getParent() != null) {
            this.factory.keyLocked = false;
            this.factory.windowManager.removeViewImmediate(this.factory.getCurrentView());
        }
        // The full card is released with reason 1 and cleared only when it is a FloatCardView;
        // other card types stay set.
        if (this.factory.fullCard != null && (this.factory.fullCard instanceof FloatCardView)) {
            this.factory.fullCard.release(1);
            this.factory.fullCard = null;
        }
    }
}
