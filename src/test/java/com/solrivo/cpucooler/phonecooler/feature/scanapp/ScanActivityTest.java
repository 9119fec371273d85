package com.solrivo.cpucooler.phonecooler.feature.scanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solrivo.cpucooler.phonecooler.feature.processchart.ChartCoolActivity;
import com.solrivo.cpucooler.phonecooler.feature.result.ResultActivity;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private static Intent scan() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scanOfAHotPhoneOpensTheChart() {
        PrefsHelper.putBoolean("status_great", false);
        assertEquals(ChartCoolActivity.class.getName(), scan().getComponent().getClassName());
    }

    @Test
    public void scanOfACoolPhoneOpensTheScanResult() {
        PrefsHelper.putBoolean("status_great", true);
        Intent next = scan();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ResultActivity.SCAN, next.getIntExtra(ResultActivity.ACTIVITY, -1));
        assertTrue(PrefsHelper.getLong("last_time_is_cool", 0L) > 0L);
    }
}
