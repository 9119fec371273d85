/* Stand-in for the Mobvista SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.mobvista.msdk.out;

import android.content.Context;

import java.util.Map;

import standin.ads.AdStandIn;

public class MVInterstitialHandler {
    private final Context context;
    private final Map<String, Object> properties;
    private InterstitialListener listener;
    private boolean ready;

    public MVInterstitialHandler(Context context, Map<String, Object> properties) {
        this.context = context;
        this.properties = properties;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        Object unitId = properties.get("unit_id");
        final boolean fill = AdStandIn.canFill(context, unitId == null ? null : unitId.toString());
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onInterstitialLoadSuccess();
                } else {
                    listener.onInterstitialLoadFail(AdStandIn.NO_FILL);
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            if (listener != null) {
                listener.onInterstitialShowFail("Not ready");
            }
            return;
        }
        ready = false;
        AdStandIn.showInterstitial(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialClosed();
                }
            }
        });
        if (listener != null) {
            listener.onInterstitialShowSuccess();
        }
    }
}
