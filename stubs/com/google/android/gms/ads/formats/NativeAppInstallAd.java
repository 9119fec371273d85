/* Stand-in for Google Mobile Ads (play-services-ads, not served on Maven Central): called members only; see standin.ads.AdStandIn. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

import standin.ads.AdStandIn;

public class NativeAppInstallAd extends NativeAd {
    public NativeAppInstallAd(AdListener listener) {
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

    public NativeAd.Image getIcon() {
        return placeholder();
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(placeholder());
    }

    public VideoController getVideoController() {
        return new VideoController(false);
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
