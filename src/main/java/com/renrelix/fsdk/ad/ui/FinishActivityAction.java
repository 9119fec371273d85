/*
 * Finish callback that finishes the call card activity it was built with whenever onFinish is
 * called.
 */
package com.renrelix.fsdk.ad.ui;

final class FinishActivityAction implements FinishCallback {
    final BaseCallCardActivity activity;

    FinishActivityAction(BaseCallCardActivity baseCallCardActivity) {
        this.activity = baseCallCardActivity;
    }

    @Override
    public final void onFinish() {
        this.activity.finish();
    }
}
