/*
 * Worker task that fetches the SDK context for the call card activity. When a context exists, it
 * posts the creation of the content view and its insertion into the root layout to the activity's
 * handler.
 */
package com.renrelix.fsdk.ad.ui;

import android.widget.RelativeLayout;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

final class LoadContextAction implements WorkerTask {
    final BaseCallCardActivity activity;

    LoadContextAction(BaseCallCardActivity baseCallCardActivity) {
        this.activity = baseCallCardActivity;
    }

    @Override
    public final void execute() {
        final BaseCallCardActivity baseCallCardActivity = this.activity;
        try {
            baseCallCardActivity.sdkContext = RenreLixSDKHelper.getContext();
            // A null context ends the task with nothing created or posted.
            if (baseCallCardActivity.sdkContext != null) {
                baseCallCardActivity.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        baseCallCardActivity.contentView = baseCallCardActivity.createContentView();
                        // The content view fills the root layout and is centered in it.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        baseCallCardActivity.rootLayout.addView(baseCallCardActivity.contentView, layoutParams);
                    }
                });
            }
        } catch (Exception e) {
            // Failures from the context lookup or the post are only printed.
            e.printStackTrace();
        }
    }
}
