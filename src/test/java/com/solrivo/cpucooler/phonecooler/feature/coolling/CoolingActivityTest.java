package com.solrivo.cpucooler.phonecooler.feature.coolling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solrivo.cpucooler.phonecooler.feature.result.ResultActivity;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoolingActivityTest {

    @Test
    public void coolingAnimationEndsOnTheCoolingResult() {
        PrefsHelper.putBoolean("is_hot", true);
        CoolingActivity activity = Robolectric.buildActivity(CoolingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000 + 800));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ResultActivity.COOLING, next.getIntExtra(ResultActivity.ACTIVITY, -1));
        assertFalse(PrefsHelper.getBoolean("is_hot", true));
        assertTrue(PrefsHelper.getBoolean("open_first_app", false));
        assertTrue(PrefsHelper.getLong("last_time_cooling", 0L) > 0L);
    }
}
