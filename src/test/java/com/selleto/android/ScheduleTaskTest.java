package com.selleto.android;

import static org.junit.Assert.assertEquals;

import com.selleto.android.task.BaseIntervalScheduleTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTaskTest {
    /** A task run with no interval stored is not yet due, and runs nothing. */
    @Test
    public void intervalTaskWithoutIntervalIsNotYetDue() {
        final int[] runs = new int[2];
        new BaseIntervalScheduleTask(RuntimeEnvironment.getApplication(), "check") {
            @Override
            public void doTask() {
                runs[0]++;
            }

            @Override
            public void onNotYet() {
                runs[1]++;
            }
        }.execute();
        assertEquals(0, runs[0]);
        assertEquals(1, runs[1]);
    }
}
