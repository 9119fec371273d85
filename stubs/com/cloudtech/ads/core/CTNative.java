/* Stand-in for the CloudTech (YeahMobi) ads SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.cloudtech.ads.core;

import android.content.Context;

public class CTNative {
    final Context context;
    final CTAdEventListener listener;
    private final String errorsMsg;

    CTNative(Context context, CTAdEventListener listener, String errorsMsg) {
        this.context = context;
        this.listener = listener;
        this.errorsMsg = errorsMsg;
    }

    /** Null for a filled ad; the reason for a failed one. */
    public String getErrorsMsg() {
        return errorsMsg;
    }

    public boolean isLoaded() {
        return errorsMsg == null;
    }
}
