/* Stand-in for Google Mobile Ads (play-services-ads, not served on Maven Central): called members only; see standin.ads.AdStandIn. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

import standin.ads.AdStandIn;

public class NativeContentAd extends NativeAd {
    public NativeContentAd(AdListener listener) {
        super(listener);
    }

    public CharSequence getHeadline() {
        return AdStandIn.TITLE;
    }

    public CharSequence getBody() {
        return AdStandIn.BODY;
    }

    public CharSequence getCallToAction() {
        return AdStandIn.CALL_TO_ACTION;
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(placeholder());
    }

    public NativeAd.Image getLogo() {
        return placeholder();
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
