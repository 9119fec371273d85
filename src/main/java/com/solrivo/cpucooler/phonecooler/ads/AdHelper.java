/*
 * Static ad helpers: one builds the AdMob request with a fixed list of test devices, and two start
 * Mobvista preloading or loading for one unit id. None of them keep state or report results to the
 * caller.
 */
package com.solrivo.cpucooler.phonecooler.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.HashMap;
import java.util.Map;

public class AdHelper {

    // put your test devices here
    public static AdRequest buildTestAdRequest() {
        // Devices listed through addTestDevice receive test ads for any request built from this.
        return new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .addTestDevice("YOUR_TEST_DEVICE_ID_3")
                .addTestDevice("YOUR_TEST_DEVICE_ID_4")
                .addTestDevice("YOUR_TEST_DEVICE_ID_5")
                .addTestDevice("YOUR_TEST_DEVICE_ID_6")
                .addTestDevice("YOUR_TEST_DEVICE_ID_7")
                .addTestDevice("YOUR_TEST_DEVICE_ID_8")
                .addTestDevice("YOUR_TEST_DEVICE_ID_9")
                .build();
    }

    /**
     * Preload MobVista ads.
     */
    public static void preloadMobvistaAds(int adNumber) {
        // Preload settings go in as a string-keyed map: layout type 0, the unit id, and the
        // requested number of ads.
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preImage = new HashMap<String, Object>();
        preImage.put("layout_type", 0);
        preImage.put("unit_id", "YOUR_MOBVISTA_UNIT_ID");
        preImage.put("ad_num", adNumber);
        sdk.preload(preImage);
    }

    /**
     * Load MobVista ads.
     * @param context context
     */
    public static void loadMobvistaAds(Context context) {
        // Starts from the SDK's native properties for the unit, then overrides ad_num to request
        // two ads.
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_MOBVISTA_UNIT_ID");
        properties.put("ad_num", 2);
        // The handler is local and gets no listener here, so loaded ads are not handed back to the
        // caller.
        MvNativeHandler mvhandler = new MvNativeHandler(properties, context);
        mvhandler.load();
    }

}
