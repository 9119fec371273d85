package com.renrelix.fsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.network.ConfigHelper;
import com.renrelix.fsdk.callmonitor.network.NumberLookup;
import com.renrelix.fsdk.callmonitor.util.CallMonitorPrefs;
import com.renrelix.fsdk.provider.CallTypeProvider;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.FsdkStandIn;

/** Number lookup and reports over HTTP, the config fetch, and the settings store behind the provider. */
@RunWith(RobolectricTestRunner.class)
public class LookupAndConfigTest {
    private FsdkRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new FsdkRig();
        rig.startSdk();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void lookupDecodesTheAnswerAndReportsReachTheServer() throws Exception {
        PhoneNumberInfo info = NumberLookup.lookup(FsdkRig.KNOWN);
        assertEquals("Acme Delivery", info.name);
        assertEquals("Delivery", info.tag);
        assertEquals(3, info.type);
        assertEquals("+15551230000", info.e164);

        NumberLookup.report(new CallMessage(1, FsdkRig.KNOWN, false), false);
        NumberLookup.reportAsync(FsdkRig.SPAM, "+15559990000", "Spam", 14);
        FsdkRig.drain();
        assertEquals("the report keeps the type on the device", 14, CallTypeProvider.getType(FsdkRig.SPAM));
        List<String> requests = FsdkStandIn.requests();
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/fsdk/whosthat/report/call?")
                && r.contains("number=" + FsdkRig.KNOWN) && r.contains("dir=in")));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/fsdk/whosthat/report?")
                && r.contains("number=" + FsdkRig.SPAM) && r.contains("type=14")));
    }

    @Test
    public void localTypeOverridesTheServerAndUnknownNumbersGiveNothing() throws Exception {
        CallTypeProvider.saveType(FsdkRig.KNOWN, 0);
        PhoneNumberInfo info = NumberLookup.lookup(FsdkRig.KNOWN);
        assertEquals(0, info.type);
        assertEquals("", info.tag);
        assertNull(NumberLookup.lookup("5550000000"));
    }

    @Test
    public void configFetchStoresTheServersSettings() throws Exception {
        FsdkStandIn.setConfig("{\"dev_adType\":\"B\",\"adWaiting_time\":2,\"delay_show\":true}");
        ConfigHelper.requestConfig();
        FsdkRig.drain();
        assertEquals("B", CallMonitorPrefs.getCardMode());
        assertTrue(CallMonitorPrefs.isDelayedShowEnabled());
        assertTrue(CallMonitorPrefs.isEnabled());
    }
}
