package com.selleto.android.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selleto.android.SelletoLogger;

public abstract class BaseIntervalScheduleTask {
    private static final String[] strings;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String counterKey = strings[0];
    private final String intervalKey = strings[1];

    private boolean firstRun = false;

    public BaseIntervalScheduleTask(Context context, String name) {
        counterKey = name.toUpperCase() + counterKey;

        boolean controlFlag = BaseDateTimeScheduleTask.controlFlag;

        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        if (controlFlag) {
            SelletoLogger.builderCount++;
        }
    }

    public abstract void doTask();
    public abstract void onNotYet();

    public boolean canDoTask() {
        return getInterval() > 0 && (getCounter() % getInterval()) == 0;
    }

    public void execute() {
        boolean controlFlag = BaseDateTimeScheduleTask.controlFlag;
        if (controlFlag) {
            if (firstRun) {
                doTask();
            }
            onNotYet();
            return;
        }

        if (firstRun && getCounter() == 0) {
            incrementCounter();
            doTask();
            return;
        }

        if (getCounter() >= Integer.MAX_VALUE) {
            resetCounter();
        }

        incrementCounter();

        if (canDoTask()) {
            doTask();
            return;
        }

        onNotYet();
    }

    public Context getContext() {
        return context;
    }

    protected int getCounter() {
        return preferences.getInt(counterKey, 0);
    }

    public int getInterval() {
        return preferences.getInt(intervalKey, 0);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    protected void incrementCounter() {
        setCounter(getCounter() + 1);
    }

    protected void resetCounter() {
        setCounter(0);
    }

    protected void saveInterval(int interval) {
        editor.putInt(strings[2], interval > 0 ? interval : 0).commit();
    }

    protected void setCounter(int counter) {
        if (counter >= 0) {
            editor.putInt(counterKey, counter).commit();
        }
    }

    public BaseIntervalScheduleTask doEvery(int interval) {
        saveInterval(interval);
        return this;
    }

    public BaseIntervalScheduleTask doFirst() {
        firstRun = true;
        return this;
    }

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        int totalLength = ""
                .length();
        int offset = -1;
        char chunkLength = '\u000b';
        int index = 0;
        outer: while (true) {
            int start = offset + 1;
            if (totalLength == 0) {
                strings = decoded;
                break outer;
            }
            char[] chars = ""
                    .substring(start, start + chunkLength).toCharArray();
            int charCount = chars.length;
            int pos;
            int state;
            if (charCount <= 1) {
                pos = 0;
                state = 0;
            } else {
                pos = 0;
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int val;
                        switch (keyIndex % 7) {
                            case 0: val = 17; break;
                            case 1: val = 112; break;
                            case 2: val = 90; break;
                            case 3: val = 77; break;
                            case 4: val = 92; break;
                            case 5: val = 89; break;
                            default: val = 122; break;
                        }
                        buffer[pos] = (char) (val ^ ch);
                        pos = keyIndex + 1;
                        if (charCount != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = charCount;
                    }
                    state = 1;
                    continue;
                }
                if (charCount <= pos) {
                    String value = new String(chars).intern();
                    int nextIndex = index + 1;
                    decoded[index] = value;
                    offset = chunkLength + start;
                    if (offset < totalLength) {
                        chunkLength = ""
                                .charAt(offset);
                        index = nextIndex;
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }
}
