/*
 * Process-wide singleton that sends call events to registered listeners in the order they were
 * added. Every method is synchronized on the instance, so adding or clearing listeners cannot
 * interleave with a dispatch. It also reports each call start through NumberLookup.report. After a
 * call ends from ringing or off-hook, it calls CallTypeUtils.onCallFinished and passes the number
 * to the downstream NumberHandler chain.
 */
package com.renrelix.fsdk.callmonitor.dispatch.listener;

import com.renrelix.fsdk.callmonitor.handler.NumberHandler;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.network.NumberLookup;
import com.renrelix.fsdk.callmonitor.util.CallTypeUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListenerDispatcher implements ExtendedCallListener {
    /**
     * Head of the number-handling chain, set by CallStateHandler's constructor; it stays null
     * until then and is passed to NumberHandler.dispatch as it is.
     */
    private static NumberHandler downstream;
    private static ListenerDispatcher instance = new ListenerDispatcher();
    /**
     * Holds CallListener objects; only those also implementing ExtendedCallListener get reset and
     * call-start events.
     */
    private volatile ArrayList listeners = new ArrayList<>();

    private ListenerDispatcher() {
    }

    public static ListenerDispatcher getInstance() {
        return instance;
    }

    public static void setDownstream(NumberHandler numberHandler) {
        downstream = numberHandler;
    }

    public final synchronized void addListener(CallListener callListener) {
        this.listeners.add(callListener);
    }

    public final synchronized void clearListeners() {
        this.listeners.clear();
    }

    @Override
    public final synchronized void onCallCanceled(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onCallCanceled(callMessage);
        }
    }

    @Override
    public final synchronized void onCallEndedFromOffHook(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onCallEndedFromOffHook(callMessage);
        }
        CallTypeUtils.onCallFinished();
        // Runs after every listener has been told; false marks an answered incoming call, while
        // the ringing-ended path passes true.
        NumberHandler.dispatch(callMessage.number, false, downstream);
    }

    @Override
    public final synchronized void onCallEndedFromRinging(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onCallEndedFromRinging(callMessage);
        }
        CallTypeUtils.onCallFinished();
        NumberHandler.dispatch(callMessage.number, true, downstream);
    }

    @Override
    public final synchronized void onIncomingCall(CallMessage callMessage) {
        // The report precedes the listeners: false for incoming calls here, true for outgoing
        // ones.
        NumberLookup.report(callMessage, false);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            CallListener callListener = (CallListener) it.next();
            if (callListener instanceof ExtendedCallListener) {
                ((ExtendedCallListener) callListener).onIncomingCall(callMessage);
            }
        }
    }

    @Override
    public final synchronized void onLongCallEnded(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onLongCallEnded(callMessage);
        }
    }

    @Override
    public final synchronized void onOutgoingCall(CallMessage callMessage) {
        NumberLookup.report(callMessage, true);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            CallListener callListener = (CallListener) it.next();
            if (callListener instanceof ExtendedCallListener) {
                ((ExtendedCallListener) callListener).onOutgoingCall(callMessage);
            }
        }
    }

    @Override
    public final synchronized void onShortCallEnded(CallMessage callMessage) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((CallListener) it.next()).onShortCallEnded(callMessage);
        }
    }

    /**
     * Called when a ringing call is answered; FloatViewListener uses it to hide its view.
     */
    @Override
    public final synchronized void reset() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            CallListener callListener = (CallListener) it.next();
            if (callListener instanceof ExtendedCallListener) {
                ((ExtendedCallListener) callListener).reset();
            }
        }
    }
}
