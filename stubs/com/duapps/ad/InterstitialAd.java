/* Stand-in for the DU Ad Platform SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.duapps.ad;

import android.content.Context;

import standin.ads.AdStandIn;

public class InterstitialAd {
    public enum Type {
        SCREEN
    }

    private final Context context;
    private final int placementId;
    private InterstitialListener listener;
    private boolean ready;

    public InterstitialAd(Context context, int placementId, Type type) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fill = placementId > 0 && AdStandIn.canFill(context, String.valueOf(placementId));
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdReceive();
                } else {
                    listener.onAdFail(AdError.NO_FILL_ERROR_CODE);
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        AdStandIn.showInterstitial(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        if (listener != null) {
            listener.onAdPresent();
        }
    }
}
