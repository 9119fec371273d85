package com.renrelix.fsdk.callmonitor.util;

/** State of the call in progress: 1 idle, 2 incoming answered, 3 ringing, 4 dialling, 6 outgoing answered. */
public final class CallStateHolder {
    public static final CallStateHolder instance = new CallStateHolder();

    public int state = 1;
    public String number;

    public void set(int state, String number) {
        this.state = state;
        this.number = number;
    }
}
