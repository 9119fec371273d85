package com.renrelix.fsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 33: a ringing call through the service shows the caller window with the lookup's answer. */
@RunWith(RobolectricTestRunner.class)
public class CallWindowTest {
    private FsdkRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new FsdkRig();
        rig.startSdk();
        rig.startService();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void ringingShowsCallerWindowWithLookupAnswer() throws Exception {
        rig.callState(TelephonyManager.CALL_STATE_RINGING, FsdkRig.KNOWN);
        View window = FsdkRig.await(() -> rig.window(R.id.number_tv));
        assertNotNull("caller window", window);
        assertEquals(FsdkRig.KNOWN, FsdkRig.text(window, R.id.number_tv));
        FsdkRig.await(() -> { FsdkRig.idle(4); return "Acme Delivery".equals(FsdkRig.text(window, R.id.title_tv)); });
        assertEquals("Acme Delivery", FsdkRig.text(window, R.id.title_tv));
        assertEquals("Springfield", FsdkRig.text(window, R.id.location_tv));
        assertEquals("ExampleTel", FsdkRig.text(window, R.id.server_tv));
    }
}
