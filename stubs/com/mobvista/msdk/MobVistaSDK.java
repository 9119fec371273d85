/* Stand-in for the Mobvista SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.mobvista.msdk;

import java.util.Map;

public class MobVistaSDK {
    /** The stand-in's ads are local, so there is nothing to fetch ahead. */
    public void preload(Map<String, Object> properties) {
    }
}
