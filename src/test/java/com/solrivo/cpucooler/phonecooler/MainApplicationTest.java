package com.solrivo.cpucooler.phonecooler;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solrivo.cpucooler.phonecooler.feature.charging.ScreenService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void applicationStartsFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.contains(ScreenService.class.getName()));
    }
}
