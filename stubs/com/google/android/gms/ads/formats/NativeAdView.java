/* Stand-in for Google Mobile Ads (play-services-ads, not served on Maven Central): called members only; see standin.ads.AdStandIn. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Base of the native ad views: a click on the call-to-action view counts as an ad click. */
public class NativeAdView extends FrameLayout {
    private View callToAction;
    private NativeAd ad;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallToActionView(View view) {
        this.callToAction = view;
        register();
    }

    public void setNativeAd(NativeAd ad) {
        this.ad = ad;
        register();
    }

    private void register() {
        if (callToAction != null && ad != null) {
            final NativeAd clicked = ad;
            callToAction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked.performClick();
                }
            });
        }
    }
}
