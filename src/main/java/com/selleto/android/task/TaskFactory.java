/*
 * Registers four task names against ITask classes and builds instances by reflection through each
 * class's Context constructor. get() lazily creates one shared factory with double-checked
 * locking, but only while BaseDateTimeScheduleTask.controlFlag is false; otherwise it returns
 * whatever instance is held, possibly null. The static initializer fills a nine-entry string
 * table, copies four entries into the public TASK_ constants and sets instance to null.
 */
package com.selleto.android.task;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class TaskFactory {
    private static final String[] strings;
    private static TaskFactory instance;

    /**
     * Sized for the four registrations made in the constructor.
     */
    private Map<String, Class<? extends ITask>> taskClasses = new HashMap<String, Class<? extends ITask>>(4);

    /**
     * Taken from table entries 4 to 7, while the map keys come from entries 0, 1, 2 and 8;
     * createTask() only accepts names equal to a key.
     */
    public static final String TASK_INSTALL;
    public static final String TASK_CONFIG_FETCH;
    public static final String TASK_IDENTIFY;
    public static final String TASK_REFERRER;

    public static TaskFactory get() {
        // Read once so the branch and the return see one value.
        boolean controlFlag = BaseDateTimeScheduleTask.controlFlag;
        TaskFactory localInstance = instance;

        if (!controlFlag) {
            if (localInstance == null) {
                synchronized (TaskFactory.class) {
                    localInstance = instance;
                    // Checked again under the lock so two threads racing past the first check
                    // still create one factory.
                    if (localInstance == null) {
                        localInstance = new TaskFactory();
                        instance = localInstance;
                    }
                }
            }
            // Re-reads the field, which by now holds the created instance.
            localInstance = instance;
        }

        return localInstance;
    }

    private TaskFactory() {
        taskClasses.put(strings[8], IdentifyTask.class);
        taskClasses.put(strings[2], InstallTask.class);
        taskClasses.put(strings[0], ConfigFetchTask.class);
        taskClasses.put(strings[1], ReferrerTask.class);
    }

    /**
     * An unregistered name throws NullPointerException with the name appended to message
     * strings[3], while a reflective failure prints the stack trace and returns null, so callers
     * face both outcomes.
     */
    public ITask createTask(Context context, String name) {
        if (!taskClasses.containsKey(name)) {
            throw new NullPointerException(strings[3] + name);
        }

        ITask task;
        try {
            Constructor<? extends ITask> ctor =
                    taskClasses.get(name).getDeclaredConstructor(Context.class);

            task = ctor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            task = null;
        }
        return task;
    }

    // Decodes the obfuscated string table, which is stored in two source strings.
    static {
        // Nine slots, indexed up to 8 by the constructor.
        String[] tmpstr = new String[9];
        int index = 0;
        // First of two source strings; phase -1 marks work on this one and phase 0 work on the
        // second.
        String s = "";
        int totalLength = ""
                .length();
        // Length of the first chunk; each later length is the char that follows a chunk.
        char chunkLength = '\f';
        int offset = -1;
        outer: while (true) {
            int start = offset + 1;
            if (totalLength == 0) {
                strings = tmpstr;
                TASK_CONFIG_FETCH = strings[4];
                TASK_REFERRER = strings[7];
                TASK_IDENTIFY = strings[5];
                TASK_INSTALL = strings[6];
                instance = null;
                break outer;
            }
            String chunk = s.substring(start, start + chunkLength);
            int phase = -1;
            while (true) {
                char[] tmpval = chunk.toCharArray();
                int charCount = tmpval.length;
                int pos = 0;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (charCount <= pos) {
                            String value = new String(tmpval).intern();
                            int nextIndex;
                            int nextOffset;
                            // In phase 0 a finished chunk reads the next length and is decoded by
                            // the loop below; reaching the end of the second source completes the
                            // table.
                            switch (phase) {
                                case 0:
                                    {
                                        nextIndex = index + 1;
                                        tmpstr[index] = value;
                                        nextOffset = start + chunkLength;
                                        if (nextOffset < totalLength) {
                                            chunkLength = s.charAt(nextOffset);
                                            break;
                                        }
                                        strings = tmpstr;
                                        TASK_CONFIG_FETCH = strings[4];
                                        TASK_REFERRER = strings[7];
                                        TASK_IDENTIFY = strings[5];
                                        TASK_INSTALL = strings[6];
                                        instance = null;
                                        break outer;
                                    }
                                // In phase -1 the outer loop starts the next chunk; when the first
                                // source runs out, the code continues below to switch sources.
                                default:
                                    nextIndex = index + 1;
                                    tmpstr[index] = value;
                                    offset = start + chunkLength;
                                    if (offset < totalLength) {
                                        chunkLength = s.charAt(offset);
                                        index = nextIndex;
                                        continue outer;
                                    }
                                    // Offset -1 makes the next chunk start at 0 in the second
                                    // source, whose first chunk length is set here.
                                    s = "";
                                    totalLength = "".length();
                                    chunkLength = '\u0010';
                                    nextOffset = -1;
                                    break;
                            }
                            start = nextOffset + 1;
                            chunk = s.substring(start, start + chunkLength);
                            index = nextIndex;
                            phase = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int keyIndex = pos;
                    char[] buffer = tmpval;
                    while (true) {
                        char ch = buffer[pos];
                        int c;
                        // Each char is XORed with one of seven constants chosen by position modulo
                        // 7.
                        switch (keyIndex % 7) {
                            case 0: c = 112;
                                break;
                            case 1: c = 87;
                                break;
                            case 2: c = 28;
                                break;
                            case 3: c = 8;
                                break;
                            case 4: c = 119;
                                break;
                            case 5: c = 61;
                                break;
                            default: c = 123;
                                break;
                        }
                        buffer[pos] = (char) (c ^ ch);
                        pos = keyIndex + 1;
                        // After one char the state returns to the end-of-chunk check.
                        if (charCount != 0) {
                            state = 1;
                            break;
                        }
                        buffer = tmpval;
                        keyIndex = pos;
                        pos = charCount;
                    }
                }
            }
        }
    }
}
