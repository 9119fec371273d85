package com.renrelix.fsdk.callmonitor.dispatch.listener;

import com.renrelix.fsdk.callmonitor.model.CallMessage;

/** Call-end events. */
public interface CallListener {
    void onCallCanceled(CallMessage callMessage);

    void onCallEndedFromOffHook(CallMessage callMessage);

    void onCallEndedFromRinging(CallMessage callMessage);

    void onLongCallEnded(CallMessage callMessage);

    void onShortCallEnded(CallMessage callMessage);
}
