/* Stand-in for the CloudTech (YeahMobi) ads SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.cloudtech.ads.core;

import android.content.Context;

import standin.ads.AdStandIn;

public final class CTService {
    private CTService() {
    }

    public static void getAdvanceNative(String slotId, Context context, CTImageRatioType ratio,
                                        final CTAdEventListener listener) {
        final boolean fill = AdStandIn.canFill(context, slotId);
        final CTAdvanceNative ad = new CTAdvanceNative(context, listener, fill ? null : AdStandIn.NO_FILL);
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onAdviewGotAdSucceed(ad);
                } else {
                    listener.onAdviewGotAdFail(ad);
                }
            }
        });
    }

    public static void preloadInterstitial(String slotId, boolean fullScreen, boolean skippable, Context context,
                                           final CTAdEventListener listener) {
        final boolean fill = AdStandIn.canFill(context, slotId);
        final CTNative ad = new CTNative(context, listener, fill ? null : AdStandIn.NO_FILL);
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onAdviewGotAdSucceed(ad);
                } else {
                    listener.onAdviewGotAdFail(ad);
                }
            }
        });
    }

    public static void showInterstitial(final CTNative ad) {
        if (!ad.isLoaded()) {
            return;
        }
        AdStandIn.showInterstitial(ad.context, new Runnable() {
            @Override
            public void run() {
                ad.listener.onAdviewClicked(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ad.listener.onAdviewClosed(ad);
            }
        });
    }
}
