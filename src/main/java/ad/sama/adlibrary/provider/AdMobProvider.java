package ad.sama.adlibrary.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import ad.sama.adlibrary.AdNetwork;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob interstitial. Each load() builds a fresh InterstitialAd, so events from an earlier
 * instance still reach the listener, which is handed the current ad.
 */
public class AdMobProvider extends InterstitialProvider<AdMobProvider.AdMobListener> {
    private InterstitialAd ad;
    private AdRequest adRequest;

    public interface AdMobListener {
        void onAdClosed(InterstitialAd ad);

        void onAdFailedToLoad(InterstitialAd ad, int errorCode);

        void onAdLeftApplication(InterstitialAd ad);

        void onAdLoaded(InterstitialAd ad);
    }

    /**
     * The AdRequest is kept and reused on every load() call.
     */
    public AdMobProvider(@NonNull Context context, @NonNull String placementId, @NonNull boolean enabled, @NonNull AdRequest request, @NonNull AdMobListener listener) {
        super(context, placementId, enabled, listener);
        this.adRequest = request;
    }

    @Override
    public void load() {
        this.ad = new InterstitialAd(getContext());
        this.ad.setAdUnitId(getPlacementId());
        this.ad.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                // Forwards before the SDK base handler runs, while loaded and failed forward after
                // it. Keep this order if the base methods ever do work.
                AdMobProvider.this.getListener().onAdLeftApplication(AdMobProvider.this.ad);
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                AdMobProvider.this.getListener().onAdClosed(AdMobProvider.this.ad);
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdMobProvider.this.getListener().onAdLoaded(AdMobProvider.this.ad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdMobProvider.this.getListener().onAdFailedToLoad(AdMobProvider.this.ad, errorCode);
            }
        });
        this.ad.loadAd(this.adRequest);
    }

    @Override
    public AdNetwork getNetworkType() {
        return AdNetwork.ADMOB;
    }

    @Override
    public void show() {
        if (this.ad.isLoaded()) {
            this.ad.show();
        }
    }
}
