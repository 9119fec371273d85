package ad.sama.adlibrary.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import ad.sama.adlibrary.AdNetwork;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

/**
 * Audience Network interstitial that maps the SDK's Ad-typed callbacks onto the typed
 * FacebookListener.
 */
public class FacebookProvider extends InterstitialProvider<FacebookProvider.FacebookListener> {
    private InterstitialAd ad;

    public interface FacebookListener {
        void onAdClosed(InterstitialAd ad);

        void onAdFailed(InterstitialAd ad, AdError error);

        void onAdClicked(InterstitialAd ad);

        void onAdLoaded(InterstitialAd ad);
    }

    public FacebookProvider(@NonNull Context context, @NonNull String placement, @NonNull boolean enabled, @NonNull FacebookListener listener) {
        super(context, placement, enabled, listener);
    }

    @Override
    public void load() {
        this.ad = new InterstitialAd(getContext(), getPlacementId());
        this.ad.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                FacebookProvider.this.getListener().onAdClicked(FacebookProvider.this.ad);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                FacebookProvider.this.getListener().onAdLoaded(FacebookProvider.this.ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // The whole AdError is passed on, and AdManager pulls its message and code out of
                // it.
                FacebookProvider.this.getListener().onAdFailed(FacebookProvider.this.ad, adError);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                FacebookProvider.this.getListener().onAdClosed(FacebookProvider.this.ad);
            }
        });
        this.ad.loadAd();
    }

    @Override
    public AdNetwork getNetworkType() {
        return AdNetwork.FAN;
    }

    @Override
    public void show() {
        if (this.ad.isAdLoaded()) {
            this.ad.show();
        }
    }
}
