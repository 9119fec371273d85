/*
 * Runs a task only once a stored due time has passed, keeping that time as epoch milliseconds in
 * the default SharedPreferences under a key built from the task name. A caller sets the step with
 * schedule(), calls execute() to reach runTask() or onNotOnTime(), and calls nextTime() to store
 * now plus the step. While the shared static controlFlag is true, execute() never reaches
 * runTask().
 */
package com.selleto.android.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selleto.android.SelletoLogger;
import com.selleto.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class BaseDateTimeScheduleTask {
    /**
     * Filled by the static initializer: entry 0 is the key suffix, 1 the date pattern, 2 the
     * unsupported-unit message.
     */
    private static final String[] strings;
    /**
     * One static value shared by every instance and read by the other task classes.
     */
    public static boolean controlFlag;

    private Context context;
    private SimpleDateFormat dateFormat;
    private SharedPreferences preferences;

    private String taskName = strings[0];
    /**
     * Both stay 0 until schedule(); unit 0 matches no case in computeNextDate(), so nextTime()
     * before schedule() throws.
     */
    private int amount;
    private int unit;

    public BaseDateTimeScheduleTask(Context context, String name) {
        dateFormat = new SimpleDateFormat(strings[1]);

        this.context = context;
        // A task named "sync" gets key "SYNC" plus the suffix; a null name throws here.
        taskName = name.toUpperCase() + taskName;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Each construction while builderCount is non-zero flips the flag, so two such
        // constructions restore it.
        if (SelletoLogger.builderCount != 0) {
            controlFlag = !controlFlag;
        }
    }

    protected abstract void runTask();
    protected abstract void onNotOnTime();

    /**
     * Example: schedule(2, Calendar.HOUR) at 10:00 yields 12:00.
     */
    private Date computeNextDate() {
        Date date = new Date();
        switch (unit) {
            case Calendar.DATE:
                return DateUtil.addDays(date, amount);
            case Calendar.HOUR:
                return DateUtil.addHours(date, amount);
            case Calendar.MINUTE:
                return DateUtil.addMinutes(date, amount);
            case Calendar.SECOND:
                return DateUtil.addSeconds(date, amount);
            default:
                throw new RuntimeException(strings[2]);
        }
    }

    /**
     * Advancing the due time is left to nextTime(); without it, a due task runs on every call.
     */
    public void execute() {
        if (controlFlag) {
            onNotOnTime();
            return;
        }

        if (isOnTime()) {
            runTask();
        } else {
            onNotOnTime();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * A missing key reads as now here but as 0 in isOnTime(); either way a never-scheduled task is
     * due.
     */
    public Date getNextTime() {
        return new Date(preferences.getLong(taskName, new Date().getTime()));
    }

    public String getNextTimeFormatted() {
        return dateFormat.format(getNextTime());
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Example with stored 1000: now 999 is not on time, now 1000 is. While the flag is set, any
     * now except exactly 1000 counts.
     */
    public boolean isOnTime() {
        boolean flag = controlFlag;
        boolean onTime;
        long now = new Date().getTime();
        long dueTime = preferences.getLong(taskName, 0);

        if (!flag) { onTime = now >= dueTime; }
        else { onTime = now != dueTime; }

        return onTime;
    }

    public void nextTime() {
        // commit() writes synchronously; its success result is ignored.
        preferences.edit().putLong(taskName, computeNextDate().getTime()).commit();
    }

    public BaseDateTimeScheduleTask schedule(int amount, int unit) {
        this.amount = amount;
        this.unit = unit;
        return this;
    }

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        int totalLength = ""
                .length();
        int offset = -1;
        // Each later chunk length is the char just after the previous chunk, so entries are laid
        // out as a length char followed by their characters.
        char chunkLength = '\n';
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
                        // Each char is XORed with one of seven constants picked by its position
                        // modulo 7.
                        switch (keyIndex % 7) {
                            case 0: val = 25; break;
                            case 1: val = 79; break;
                            case 2: val = 30; break;
                            case 3: val = 8; break;
                            case 4: val = 118; break;
                            case 5: val = 38; break;
                            default: val = 78; break;
                        }
                        buffer[pos] = (char) (val ^ ch);
                        pos = keyIndex + 1;
                        // One char per pass; control then goes back to the end-of-chunk check.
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
