package com.renrelix.fsdk.callmonitor.model;

import android.text.TextUtils;

/**
 * One phone-state event (0 idle, 1 ringing, 2 off-hook, 3 new outgoing call), plus the contact
 * name of the call in progress, which is shared by all events of that call.
 */
public final class CallMessage {
    private static String contact;
    private static CallMessage last;

    public int state;
    public String number;
    public boolean outgoing;
    public boolean skipSpamCheck;

    public CallMessage(int state, String number, boolean skipSpamCheck) {
        this.state = state;
        this.number = number;
        this.skipSpamCheck = skipSpamCheck;
    }

    public static void setContact(String name) {
        contact = name;
    }

    public static String getContact() {
        return contact;
    }

    public static boolean hasContact() {
        return !TextUtils.isEmpty(contact);
    }

    public static void resetContact() {
        contact = null;
    }

    /** True when the message repeats the state and number of the one before it. */
    public static synchronized boolean isDuplicate(CallMessage message) {
        boolean same = last != null && last.state == message.state && TextUtils.equals(last.number, message.number);
        last = message;
        return same;
    }
}
