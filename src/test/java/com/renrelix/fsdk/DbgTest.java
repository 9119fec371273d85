package com.renrelix.fsdk;

import android.telephony.TelephonyManager;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.util.*;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void dbg() throws Exception {
        FsdkRig rig = new FsdkRig();
        rig.startSdk();
        System.out.println("cr=" + rig.app.getContentResolver().acquireContentProviderClient("com.solrivo.cpucooler.phonecooler.fsdk.provider") + " ready=" + com.renrelix.fsdk.provider.KeyValueTable.isReady() + " auth=" + com.renrelix.fsdk.provider.FsdkContentProvider.authority + " prov=" + rig.app.getPackageManager().resolveContentProvider("com.solrivo.cpucooler.phonecooler.fsdk.provider", 0) + " cr=" + rig.app.getContentResolver().acquireContentProviderClient("com.solrivo.cpucooler.phonecooler.fsdk.provider"));
        System.out.println("enabled=" + RenreLixSDKHelper.isEnabled() + " first=" + CallMonitorPrefs.getFirstRunTime() + " active=" + ActiveSdkInfo.getInstance().getActivePackageName() + " float=" + CallMonitorPrefs.isFloatEnabled() + " online=" + CallTypeUtils.isOnline()+ " lookup=" + CallTypeUtils.isLookupEnabled());
        rig.startService();
        System.out.println("listener=" + CallMonitorService.phoneStateListener + " handler=" + CallMonitorService.callMessageHandler);
        rig.callState(TelephonyManager.CALL_STATE_RINGING, FsdkRig.KNOWN);
        Thread.sleep(1500);
        FsdkRig.idle(1);
        System.out.println("holder=" + CallStateHolder.instance.state + " windows=" + rig.windows());
        System.out.println("req=" + standin.FsdkStandIn.requests());
        rig.stop();
    }
}
