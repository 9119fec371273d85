package com.renrelix.fsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renrelix.fsdk.callmonitor.util.ActiveSdkInfo;
import com.renrelix.fsdk.main.RenreLixSDKHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts the SDK; the master and scene switches turn call handling on and off. */
@RunWith(RobolectricTestRunner.class)
public class SdkSwitchTest {
    private FsdkRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new FsdkRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void enableAndDisableAfterInit() throws Exception {
        RenreLixSDKHelper.init(rig.app, FsdkRig.CONF);
        assertEquals(1, RenreLixSDKHelper.getPID());
        assertFalse("off until the user starts it", RenreLixSDKHelper.isEnabled());
        assertTrue(RenreLixSDKHelper.enable());
        assertTrue(RenreLixSDKHelper.isEnabled());
        assertEquals(rig.app.getPackageName(), ActiveSdkInfo.getInstance().getActivePackageName());
        assertTrue(RenreLixSDKHelper.disable());
        assertFalse(RenreLixSDKHelper.isEnabled());
        assertEquals("", ActiveSdkInfo.getInstance().getActivePackageName());
    }

    @Test
    public void closingEverySceneDisablesAndOpeningOneEnables() throws Exception {
        rig.startSdk();
        RenreLixSDKHelper.setSpamSenceSwitch(false);
        RenreLixSDKHelper.setIdentificationSenceSwitch(false);
        RenreLixSDKHelper.setUnknownSenceSwitch(false);
        assertTrue("float view still on", RenreLixSDKHelper.isEnabled());
        RenreLixSDKHelper.setFlowViewDisable(true);
        RenreLixSDKHelper.setUnknownSenceSwitch(false);
        assertFalse(RenreLixSDKHelper.isEnabled());
        assertFalse(RenreLixSDKHelper.getUnknownSenceSwitch());

        RenreLixSDKHelper.setSpamSenceSwitch(true);
        assertTrue(RenreLixSDKHelper.isEnabled());
        assertTrue(RenreLixSDKHelper.getSpamSenceSwitch());
        assertFalse(RenreLixSDKHelper.getIdentificationSenceSwitch());
    }

    @Test
    public void badConfigIsRefused() {
        for (String conf : new String[]{"{\"renrelix\":[{\"pid\":0}]}", "not json"}) {
            try {
                RenreLixSDKHelper.init(rig.app, conf);
                fail(conf);
            } catch (RuntimeException expected) {
                // pid < 0, or the JSON error
            }
        }
    }
}
