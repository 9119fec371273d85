/*
 * Turns each telephony call-state change into a CallMessage, with false as its third argument, and
 * hands it to the service's static call message handler. Events are dropped while the SDK context
 * is null or before CallMonitorService.listenStartTime. PhoneListenerStarter sets that time 200 ms
 * after registering, so a change delivered right after registration is ignored.
 */
package com.renrelix.fsdk.callmonitor.component;

import android.telephony.PhoneStateListener;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

final class CallStateListener extends PhoneStateListener {
    final PhoneListenerStarter starter;

    CallStateListener(PhoneListenerStarter phoneListenerStarter) {
        this.starter = phoneListenerStarter;
    }


    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        new StringBuilder("PhoneStateListener == > ").append(state).append(" getContext:: ").append(RenreLixSDKHelper.getContext());
        if (RenreLixSDKHelper.getContext() != null && System.currentTimeMillis() > CallMonitorService.listenStartTime) {
            new StringBuilder(" onCallStateChanged incomingNumber ").append(incomingNumber).append(" state ").append(state);
            // With no handler set the event is discarded, not queued.
            if (CallMonitorService.callMessageHandler != null) {
                CallMonitorService.callMessageHandler.handle(new CallMessage(state, incomingNumber, false));
            }
        }
    }
}
