package com.solrivo.cpucooler.phonecooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.solrivo.cpucooler.phonecooler.feature.charging.ScreenService;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void applicationStartsFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
        assertEquals(ScreenService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void genericAndTypedPreferencesShareOneKey() {
        PrefsHelper.put("temperature", 42);
        assertEquals(42, PrefsHelper.getInt("temperature", 0));
        PrefsHelper.putLong("last_time_cooling", 5L);
        assertEquals(Long.valueOf(5L), PrefsHelper.get("last_time_cooling", 0L));
    }
}
