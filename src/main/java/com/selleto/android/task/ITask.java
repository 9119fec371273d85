/*
 * Declares what a task offers: an API value, a developer key and a doTask() run from a Bundle of
 * parameters. The constant taskName is computed once, when the interface is initialized, by
 * decodeTaskName().
 */
package com.selleto.android.task;

import android.os.Bundle;

public interface ITask {

    String taskName = decodeTaskName();

    String api();
    String devKey();
    void doTask(Bundle params);

    // Decodes the obfuscated constant above.
    static String decodeTaskName() {
        char[] val = "".toCharArray();
        int length = val.length;
        int num = 0;
        // An empty source yields null rather than an empty string.
        if (length == 0) return null;
        if (length <= 1 || length > num) {
            do {
                int keyIndex = num;
                char[] buffer = val;
                while (true) {
                    char ch = buffer[num];
                    int c;
                    // Each char is XORed with a constant chosen by position modulo 7; the do-while
                    // repeats until every char is done.
                    switch (keyIndex % 7) {
                        case 0: c = 104; break;
                        case 1: c = 49; break;
                        case 2: c = 5; break;
                        case 3: c = 107; break;
                        case 4: c = 21; break;
                        case 5: c = 20; break;
                        default: c = 9; break;
                    }
                    buffer[num] = (char) (c ^ ch);
                    num = keyIndex + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = val;
                    keyIndex = num;
                    num = length;
                }
            } while (length > num);
        }

        return new String(val).intern();
    }
}
