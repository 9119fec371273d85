/*
 * Fills the floating caller window for one call message on the manager's handler, then starts the
 * background number lookup. It first asks the manager to refresh its float view, and does nothing
 * more if no FloatPhoneView exists afterwards. Otherwise it shows the loading state (unless
 * disabled), sets the app name, number and default title, and checks the spam list unless the
 * message says to skip. Last, it records the show time and launches a PhoneInfoQueryTask, whose
 * result later replaces the loading state.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.text.TextUtils;
import android.view.View;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;
import com.renrelix.fsdk.callmonitor.util.CallWindowUtils;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.widget.AVLoadingIndicatorView;

final class CallInfoDisplayRunnable implements Runnable {
    final FloatPhoneViewManager manager;
    final CallMessage message;

    CallInfoDisplayRunnable(FloatPhoneViewManager floatPhoneViewManager, CallMessage callMessage) {
        this.manager = floatPhoneViewManager;
        this.message = callMessage;
    }

    @Override
    public final void run() {
        manager.refreshFloatView();
        // The view can still be null after the refresh, because getFloatView returns null when
        // neither the manager nor the SDK has a context.
        if (manager.floatPhoneView != null) {
            manager.floatPhoneView.setWindowManager(manager.windowManager);
            final FloatPhoneViewManager.FloatPhoneView view = manager.floatPhoneView;
            final CallMessage callMessage = message;
            view.phoneNumber = callMessage.number;
            if (!CallWindowUtils.isLoadingDisabled()) {
                view.loadingView.setVisibility(View.VISIBLE);
                // show the loading indicator after a short delay
                AVLoadingIndicatorView loadingView = view.loadingView;
                // Resets the indicator's show bookkeeping and drops any pending hide. The show is
                // posted 500 ms later, and postedShow keeps repeated calls from queuing a second
                // show.
                loadingView.startTime = -1L;
                loadingView.dismissed = false;
                loadingView.removeCallbacks(loadingView.delayedHide);
                if (!loadingView.postedShow) {
                    loadingView.postDelayed(loadingView.delayedShow, 500L);
                    loadingView.postedShow = true;
                }
                view.numberInfoLinear.setVisibility(View.GONE);
                view.loadingTipTv.setVisibility(View.VISIBLE);
            }
            CallMonitorPrefs.getInstance();
            String appName = CallMonitorPrefs.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                view.appNameTv.setVisibility(View.VISIBLE);
                view.appNameTv.setText(appName);
            } else {
                view.appNameTv.setVisibility(View.GONE);
            }
            view.numberTv.setText(callMessage.number);
            view.titleTv.setText(R.string.unknown_numbers);

            // When the spam list matches, isSpam stays true for the view and the later lookup
            // result no longer changes the title or icon.
            if (!callMessage.skipSpamCheck) {
                view.isSpam = CallWindowUtils.isSpamNumber(callMessage.number);
                new StringBuilder(" showCallDetailInfo isSpam ").append(view.isSpam);

                if (view.isSpam) {
                    view.titleTv.setText(R.string.du_caller_call_spam);
                    view.headImage.setImageResource(CallTypeUtils.getIconRes(14));
                    view.startSpamAnimation();
                } else {
                    view.floatBg.setBackgroundDrawable(view.owner.context.getResources().getDrawable(R.drawable.du_caller_bluefloatview_bg));
                }
            }
            // PhoneInfoQueryTask measures from this time to keep the loading state up for at least
            // 3000 ms.
            view.lastShowTime = System.currentTimeMillis();
            // The task is kept on the view so onDetachedFromWindow can cancel it; its single
            // parameter is the number as a one-element String array.
            view.queryTask = new PhoneInfoQueryTask(view).executeOnExecutor(CallWindowUtils.executor, new String[]{callMessage.number});
        }
    }
}
