/*
 * Waits for the swipe-out animation to finish, then posts ViewRemoveRunnable to the view's queue
 * so removal happens after the animator's callback returns. Animator also calls onAnimationEnd
 * after a cancel, so a cancelled swipe still leads to removal.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.animation.Animator;

final class ViewRemoveListener implements Animator.AnimatorListener {
    final FloatPhoneViewManager.FloatPhoneView view;

    ViewRemoveListener(FloatPhoneViewManager.FloatPhoneView phoneView) {
        this.view = phoneView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        view.post(new ViewRemoveRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
