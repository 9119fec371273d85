/*
 * Card action that releases the activity's card, then finishes the activity.
 */
package com.renrelix.fsdk.ad.ui;

final class DestroyCardAction implements CardAction {
    final BaseCallCardActivity activity;

    DestroyCardAction(BaseCallCardActivity baseCallCardActivity) {
        this.activity = baseCallCardActivity;
    }

    @Override
    public final void perform() {
        this.activity.releaseCard();
        this.activity.finish();
    }
}
