/* Stand-in for the DU Ad Platform SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.duapps.ad;

import android.content.Context;
import android.view.View;

import standin.ads.AdStandIn;

public class DuNativeAd {
    private final Context context;
    private final int placementId;
    private DuAdListener listener;

    public DuNativeAd(Context context, int placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fill = placementId > 0 && AdStandIn.canFill(context, String.valueOf(placementId));
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(DuNativeAd.this);
                } else {
                    listener.onError(DuNativeAd.this, AdError.NO_FILL_ERROR);
                }
            }
        });
    }

    public String getTitle() {
        return AdStandIn.TITLE;
    }

    public String getShortDesc() {
        return AdStandIn.BODY;
    }

    public String getCallToAction() {
        return AdStandIn.CALL_TO_ACTION;
    }

    public String getIconUrl() {
        return AdStandIn.imageUrl(context);
    }

    public String getImageUrl() {
        return AdStandIn.imageUrl(context);
    }

    public void registerViewForInteraction(View view) {
        AdStandIn.onClick(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(DuNativeAd.this);
                }
            }
        });
    }
}
