/* Stand-in for the DU Ad Platform SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.duapps.ad.base;

import android.content.Context;

public final class DuAdNetwork {
    private DuAdNetwork() {
    }

    /** The stand-in needs no configuration: its ads are local. */
    public static void init(Context context, String config) {
    }
}
