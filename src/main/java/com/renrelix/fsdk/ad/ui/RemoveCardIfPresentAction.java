/*
 * Card action that, when the activity still holds a card, removes its view from the root layout
 * and clears the field; with no card it does nothing, so repeated calls are harmless.
 */
package com.renrelix.fsdk.ad.ui;

final class RemoveCardIfPresentAction implements CardAction {
    final BaseCallCardActivity activity;

    RemoveCardIfPresentAction(BaseCallCardActivity baseCallCardActivity) {
        this.activity = baseCallCardActivity;
    }

    @Override
    public final void perform() {
        if (this.activity.card != null) {
            this.activity.rootLayout.removeView(this.activity.card.getView());
            this.activity.card = null;
        }
    }
}
