/* Stand-in for Facebook Audience Network (4.x API, not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import standin.ads.AdStandIn;

public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = AdStandIn.canFill(context, placementId);
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public String getAdTitle() {
        return AdStandIn.TITLE;
    }

    public String getAdBody() {
        return AdStandIn.BODY;
    }

    public String getAdCallToAction() {
        return AdStandIn.CALL_TO_ACTION;
    }

    public Image getAdIcon() {
        return new Image();
    }

    public Image getAdCoverImage() {
        return new Image();
    }

    public void registerViewForInteraction(View view) {
        AdStandIn.onClick(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    /** Shows the placeholder picture; nothing is downloaded. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) {
            view.setImageDrawable(AdStandIn.image());
        }
    }

    public static class Image {
    }
}
