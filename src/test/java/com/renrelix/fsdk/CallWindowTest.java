package com.renrelix.fsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.FsdkStandIn;

/** A ringing call through the service shows the caller window with the lookup's answer. */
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

    @Test
    public void unknownNumberKeepsTheDefaultTitleAndOfflineSkipsTheLookup() throws Exception {
        long before = lookups();
        rig.callState(TelephonyManager.CALL_STATE_RINGING, "5550000000");
        View window = FsdkRig.await(() -> rig.window(R.id.number_tv));
        Thread.sleep(500);
        FsdkRig.idle(4);
        assertEquals(rig.app.getString(R.string.unknown_numbers), FsdkRig.text(window, R.id.title_tv));
        assertEquals("", FsdkRig.text(window, R.id.location_tv));
        rig.callState(TelephonyManager.CALL_STATE_IDLE, null);
        assertNotNull(FsdkRig.await(() -> rig.window(R.id.number_tv) == null));
        // The ring and the hang-up each look the number up; the second may still be on its way.
        assertNotNull(FsdkRig.await(() -> lookups() == before + 2));

        ConnectivityManager cm = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        long lookups = lookups();
        rig.callState(TelephonyManager.CALL_STATE_RINGING, FsdkRig.KNOWN);
        window = FsdkRig.await(() -> rig.window(R.id.number_tv));
        assertEquals("no loading without a lookup", View.GONE, window.findViewById(R.id.loading_view).getVisibility());
        Thread.sleep(500);
        FsdkRig.idle(4);
        assertEquals(rig.app.getString(R.string.unknown_numbers), FsdkRig.text(window, R.id.title_tv));
        assertEquals(lookups, lookups());
    }

    private static long lookups() {
        return FsdkStandIn.requests().stream().filter(r -> r.contains("/whosthat/lookup")).count();
    }

    @Test
    public void outgoingCallWindowClosesAfterSixSeconds() throws Exception {
        rig.app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, FsdkRig.KNOWN));
        assertNotNull(FsdkRig.await(() -> rig.window(R.id.number_tv)));
        FsdkRig.idle(7);
        assertNull(rig.window(R.id.number_tv));
    }

    @Test
    public void floatViewSwitchOffShowsNoWindow() throws Exception {
        RenreLixSDKHelper.setFlowViewDisable(true);
        rig.callState(TelephonyManager.CALL_STATE_RINGING, FsdkRig.KNOWN);
        Thread.sleep(500);
        FsdkRig.idle(1);
        assertNull(rig.window(R.id.number_tv));
    }
}
