package com.renrelix.fsdk.callmonitor.dispatch;

/** Told when a call starts ringing. */
public interface CallStateCallback {
    void onCallStart();
}
