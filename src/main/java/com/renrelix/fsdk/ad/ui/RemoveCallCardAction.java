/*
 * Card action that removes the activity card's view from the root layout and clears the card; the
 * card must be non-null when perform runs.
 */
package com.renrelix.fsdk.ad.ui;

final class RemoveCallCardAction implements CardAction {
    final BaseCallCardActivity activity;

    RemoveCallCardAction(BaseCallCardActivity baseCallCardActivity) {
        this.activity = baseCallCardActivity;
    }

    @Override
    public final void perform() {
        this.activity.rootLayout.removeView(this.activity.card.getView());
        this.activity.card = null;
    }
}
