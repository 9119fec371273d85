/*
 * Follows the spam gradient animation and, 100 ms after it ends, posts a RedBackgroundRunnable on
 * floatBg. That swaps the per-frame gradient for the red background drawable; start and repeat
 * need no action.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.view.animation.Animation;

final class RedBackgroundListener implements Animation.AnimationListener {
    final FloatPhoneViewManager.FloatPhoneView view;

    RedBackgroundListener(FloatPhoneViewManager.FloatPhoneView phoneView) {
        this.view = phoneView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (view.floatBg != null) {
            view.floatBg.postDelayed(new RedBackgroundRunnable(this), 100);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
