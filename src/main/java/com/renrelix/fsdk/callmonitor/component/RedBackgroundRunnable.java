/*
 * Sets the floating window background to the red drawable resource, which stays in place after
 * GradientAnimation's last frame.
 */
package com.renrelix.fsdk.callmonitor.component;

import com.renrelix.fsdk.R;

final class RedBackgroundRunnable implements Runnable {
    final RedBackgroundListener listener;

    RedBackgroundRunnable(RedBackgroundListener redBackgroundListener) {
        this.listener = redBackgroundListener;
    }

    @Override
    public final void run() {
        listener.view.floatBg.setBackgroundResource(R.drawable.du_caller_redfloatview_bg);
    }
}
