/*
 * Shows a call-info float view for non-contact numbers when a call starts and hides it later.
 * Incoming views are hidden when the call ends unanswered or, through reset, when it is answered.
 * Outgoing views dismiss themselves after six seconds. Hiding goes through tasks posted to the
 * main looper.
 */
package com.renrelix.fsdk.callmonitor.dispatch.listener;

import android.os.Handler;
import android.os.Looper;

import com.renrelix.fsdk.ad.guide.GuideActions;
import com.renrelix.fsdk.callmonitor.component.FloatPhoneViewManager;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;

public final class FloatViewListener implements ExtendedCallListener {
    public GuideActions guideController;
    /**
     * Bound to the main looper, so the hide tasks touch the view on the UI thread whichever thread
     * delivers the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    FloatPhoneViewManager floatView = new FloatPhoneViewManager();

    /**
     * Every check must pass: the call has no contact, monitoring is not paused, the number is not
     * blocked, no guide is showing (a null controller counts as none), and the float view is
     * enabled.
     */
    private boolean shouldShowFloat(String number) {
        boolean show = false;
        if (!CallMessage.hasContact()) {
            CallMonitorPrefs.init();
            if (!CallMonitorPrefs.isMonitorPaused()) {
                CallMonitorPrefs.init();
                if (!CallMonitorPrefs.isBlocked(number) && (this.guideController == null || !this.guideController.isShowing())) {
                    CallMonitorPrefs.init();
                    if (CallMonitorPrefs.isFloatEnabled()) {
                        show = true;
                    }
                }
            }
        }
        return show;
    }

    @Override
    public final void onCallCanceled(CallMessage callMessage) {
    }

    @Override
    public final void onCallEndedFromOffHook(CallMessage callMessage) {
    }

    @Override
    public final void onCallEndedFromRinging(CallMessage callMessage) {
        this.handler.post(new DismissFloatViewTask(this));
    }

    @Override
    public final void onLongCallEnded(CallMessage callMessage) {
    }

    @Override
    public final void onShortCallEnded(CallMessage callMessage) {
    }

    @Override
    public final void reset() {
        this.handler.post(new RefreshFloatViewTask(this));
    }

    @Override
    public final void onIncomingCall(CallMessage callMessage) {
        if (shouldShowFloat(callMessage.number)) {
            this.floatView.showCallInfo(callMessage);
        }
    }

    @Override
    public final void onOutgoingCall(CallMessage callMessage) {
        if (shouldShowFloat(callMessage.number)) {
            floatView.showCallInfo(callMessage);
            // pendingTask is cleared after showing, and any pending dismiss is replaced so only
            // the latest six-second timer runs.
            floatView.pendingTask = null;
            // Dismiss the outgoing call view automatically after six seconds
            floatView.handler.removeCallbacks(floatView.dismissTask);
            floatView.handler.postDelayed(floatView.dismissTask, 6000L);
        }
    }
}
