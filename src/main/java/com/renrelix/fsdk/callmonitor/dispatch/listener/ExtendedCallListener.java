/*
 * Adds reset and call-start events to CallListener; ListenerDispatcher sends these only to
 * implementers.
 */
package com.renrelix.fsdk.callmonitor.dispatch.listener;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

public interface ExtendedCallListener extends CallListener {
    void reset();

    void onIncomingCall(CallMessage callMessage);

    void onOutgoingCall(CallMessage callMessage);
}
