package com.renrelix.fsdk.callmonitor.util;

/** Times of the call in progress: when it began ringing or dialling, and when it was answered. */
public final class CallTimestamps {
    private static final CallTimestamps INSTANCE = new CallTimestamps();

    public long startTime;
    public String lastNumber;
    public long lastActiveTime;
    private long answerTime;

    public static CallTimestamps getInstance() {
        return INSTANCE;
    }

    public void start(String number) {
        answerTime = System.currentTimeMillis();
        lastNumber = number;
    }

    /** Time since the call was answered, 0 when it was not. */
    public long getDuration() {
        return answerTime > 0 ? System.currentTimeMillis() - answerTime : 0;
    }

    /** Time since the call began ringing or dialling. */
    public long getElapsed() {
        return startTime > 0 ? System.currentTimeMillis() - startTime : 0;
    }

    public void reset() {
        answerTime = 0;
    }
}
