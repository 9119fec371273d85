/*
 * Runnable that shows a floating call card built from the call data captured at construction. With
 * no float view, or one not shown, the factory creates one directly; otherwise it first dismisses
 * the visible one and the callback recreates it. After a successful creation, the factory is
 * notified, and when delayed show is enabled the singleton is asked to show with argument 12. Each
 * run that gets past the early return registers the factory's key event receiver.
 */
package com.renrelix.fsdk.ad.ui;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;

final class ShowAdCardTask implements Runnable {
    final ADFullCardFloatViewFactory factory;
    final PhoneNumberInfo info;
    final String text;
    final int type;
    final int style;
    final boolean outgoing;
    final long startTime;
    final long duration;
    final boolean showTimer;

    ShowAdCardTask(ADFullCardFloatViewFactory factory,
                   PhoneNumberInfo info, String text, int type, int style,
                   boolean outgoing, long startTime, long duration, boolean showTimer) {
        this.factory = factory;
        this.info = info;
        this.text = text;
        this.type = type;
        this.style = style;
        this.outgoing = outgoing;
        this.startTime = startTime;
        this.duration = duration;
        this.showTimer = showTimer;
    }

    @Override
    public final void run() {
        // A view that exists but is not on screen is replaced directly, without dismissing it
        // first.
        if (factory.floatView == null || !factory.floatView.isShown()) {
            this.factory.floatView = this.factory.createFloatView(this.info, this.type, this.style, this.outgoing, this.startTime, this.duration, this.showTimer);
            // A failed creation stops here, before the created callback, the delayed show and the
            // receiver registration.
            if (factory.floatView == null) {
                return;
            }
            this.factory.onFloatViewCreated();
            CallMonitorPrefs.getInstance();
            if (CallMonitorPrefs.isDelayedShowEnabled()) {
                ADFullCardFloatViewFactory.getInstance().showDelayed(12);
            }
        } else {
            // a card is still on screen: recreate the view once it has been dismissed
            this.factory.dismissThen(new Runnable() {
                @Override
                public final void run() {
                    // The callback reads the captured fields, so the recreated card uses the same
                    // call data as this run.
                    ShowAdCardTask.this.factory.floatView = ShowAdCardTask.this.factory.createFloatView(ShowAdCardTask.this.info, ShowAdCardTask.this.type, ShowAdCardTask.this.style, ShowAdCardTask.this.outgoing, ShowAdCardTask.this.startTime, ShowAdCardTask.this.duration, ShowAdCardTask.this.showTimer);
                    // A null result skips the recreated notification and the delayed show.
                    if (ShowAdCardTask.this.factory.floatView != null) {
                        ShowAdCardTask.this.factory.onFloatViewRecreated();
                        CallMonitorPrefs.getInstance();
                        if (CallMonitorPrefs.isDelayedShowEnabled()) {
                            ADFullCardFloatViewFactory.getInstance().showDelayed(12);
                        }
                    }
                }
            });
        }
        // Registration happens right after dismissThen is called, without waiting for its
        // callback.
        ADFullCardFloatViewFactory.KeyEventReceiver.register(this.factory.context);
    }
}
