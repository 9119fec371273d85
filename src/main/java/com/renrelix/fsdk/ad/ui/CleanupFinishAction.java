/*
 * Card action that releases the activity's card first and then finishes the activity.
 */
package com.renrelix.fsdk.ad.ui;

final class CleanupFinishAction implements CardAction {
    final BaseCallCardActivity activity;

    CleanupFinishAction(BaseCallCardActivity baseCallCardActivity) {
        this.activity = baseCallCardActivity;
    }

    @Override
    public final void perform() {
        this.activity.releaseCard();
        this.activity.finish();
    }
}
