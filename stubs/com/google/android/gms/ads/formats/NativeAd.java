/* Stand-in for Google Mobile Ads (play-services-ads, not served on Maven Central): called members only; see standin.ads.AdStandIn. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

public abstract class NativeAd {
    private final AdListener listener;

    NativeAd(AdListener listener) {
        this.listener = listener;
    }

    void performClick() {
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdLeftApplication();
        }
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    static Image placeholder() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return standin.ads.AdStandIn.image();
            }
        };
    }
}
