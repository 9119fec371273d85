/*
 * Adapts the Audience Network NativeAd to BaseAd. load() creates a fresh NativeAd for the
 * placement id, registers a listener that forwards error, load and click events to
 * FacebookNativeListener, and starts the request. Impression logging is received and ignored.
 */
package ad.sama.adlibrary.nativead;

import android.content.Context;
import android.support.annotation.NonNull;

import ad.sama.adlibrary.AdNetwork;
import ad.sama.adlibrary.BaseAd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Class wrap {@link com.facebook.ads.NativeAd} expand {@link BaseAd}
 */

public class FacebookNativeAd extends BaseAd<FacebookNativeAd.FacebookNativeListener> {
    /**
     * Replaced on each load. The callbacks pass this field rather than their Ad argument, so they
     * hand over the most recently created instance.
     */
    private NativeAd nativeAd;

    public FacebookNativeAd(@NonNull Context context, @NonNull String placementId, @NonNull boolean isEnabled,
                            @NonNull FacebookNativeListener facebookNativeListener) {
        super(context, placementId, isEnabled, facebookNativeListener);
    }

    @Override
    public void load() {
        nativeAd = new NativeAd(getContext(), getPlacementId());
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // The AdError is passed on whole; NativeAdManager takes its message and code from
                // it.
                getListener().onAdFailed(nativeAd, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                getListener().onAdLoaded(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                getListener().onAdClicked(nativeAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    @Override
    public AdNetwork getNetworkType() {
        return AdNetwork.FAN;
    }

    public interface FacebookNativeListener {
        void onAdLoaded(NativeAd nativeAd);

        void onAdFailed(NativeAd nativeAd, AdError adError);

        void onAdClicked(NativeAd nativeAd);
    }
}
