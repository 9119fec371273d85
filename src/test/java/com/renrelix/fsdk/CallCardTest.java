package com.renrelix.fsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.renrelix.fsdk.callmonitor.util.CallStateHolder;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.main.RenreLixSDKUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a call the card (or the guide) follows as the settings say; HOME takes it away. */
@RunWith(RobolectricTestRunner.class)
public class CallCardTest {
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

    private void missedCall(String number) {
        rig.callState(TelephonyManager.CALL_STATE_RINGING, number);
        rig.callState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    /** As on a phone, the SDK has handled the ring (which takes away an earlier guide) before the hang-up. */
    private void missedCallAfterTheRing(String number) throws InterruptedException {
        rig.callState(TelephonyManager.CALL_STATE_RINGING, number);
        FsdkRig.await(() -> CallStateHolder.instance.state == 3);
        FsdkRig.idle(0);
        rig.callState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    @Test
    public void missedCallShowsTheFullCardAndHomeRemovesIt() throws Exception {
        missedCall(FsdkRig.KNOWN);
        View card = FsdkRig.await(() -> rig.window(R.id.renrelix_tag));
        assertNotNull("after-call card", card);
        assertEquals("Delivery", FsdkRig.text(card, R.id.renrelix_tag));
        assertEquals(FsdkRig.KNOWN + "  ExampleTel", FsdkRig.text(card, R.id.renrelix_numb_server));
        assertNull("the caller window is gone", rig.window(R.id.number_tv));

        rig.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        FsdkRig.idle(1);
        assertNull(rig.window(R.id.renrelix_tag));
    }

    @Test
    public void cardTypeBShowsTheFloatingCard() throws Exception {
        RenreLixSDKUtils.setCardType("B");
        missedCall(FsdkRig.SPAM);
        View card = FsdkRig.await(() -> rig.window(R.id.du_caller_call_title));
        assertNotNull(card);
        assertEquals(rig.app.getString(R.string.du_caller_call_spam), FsdkRig.text(card, R.id.du_caller_call_title));
    }

    @Test
    public void guideTakesThePlaceOfTheCardWhileTheHostAsksForIt() throws Exception {
        RenreLixSDKUtils.needSDKGuide(true);
        missedCallAfterTheRing(FsdkRig.KNOWN);
        View guide = FsdkRig.await(() -> rig.window(R.id.start_call_btn));
        assertNotNull(guide);
        assertEquals(rig.app.getString(R.string.fsdk_type_marked), FsdkRig.text(guide, R.id.card_title));
        assertNull(rig.window(R.id.renrelix_tag));
        guide.findViewById(R.id.start_call_btn).performClick();
        FsdkRig.idle(1);
        assertNull(rig.window(R.id.start_call_btn));

        missedCall(FsdkRig.KNOWN);
        assertNotNull("once taken, the guide gives way to the card", FsdkRig.await(() -> rig.window(R.id.renrelix_tag)));
    }

    @Test
    public void aFailedLookupAfterTheGuideShowsTheNewCallerNotTheOneBefore() throws Exception {
        RenreLixSDKUtils.needSDKGuide(true);
        missedCallAfterTheRing(FsdkRig.KNOWN);
        View guide = FsdkRig.await(() -> rig.window(R.id.start_call_btn));
        assertNotNull(guide);
        guide.findViewById(R.id.start_call_btn).performClick();
        FsdkRig.idle(1);

        System.setProperty("fsdk.lookup.url", "http://127.0.0.1:1/fsdk"); // the lookup server is down
        missedCall("5557770000");
        View card = FsdkRig.await(() -> rig.window(R.id.renrelix_tag));
        assertNotNull(card);
        String number = FsdkRig.text(card, R.id.renrelix_numb_server);
        assertTrue(number, number.startsWith("5557770000"));
    }

    @Test
    public void offlineShowsNoCard() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        missedCall(FsdkRig.KNOWN);
        Thread.sleep(500);
        FsdkRig.idle(5);
        assertNull(rig.window(R.id.renrelix_tag));
        assertNull(rig.window(R.id.du_caller_call_title));
    }

    @Test
    public void disabledSdkShowsNothing() throws Exception {
        RenreLixSDKHelper.disable();
        missedCall(FsdkRig.KNOWN);
        Thread.sleep(500);
        FsdkRig.idle(5);
        assertEquals(0, rig.windows().size());
    }
}
