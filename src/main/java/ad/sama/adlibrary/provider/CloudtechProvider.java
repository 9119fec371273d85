package ad.sama.adlibrary.provider;

import android.content.Context;

import ad.sama.adlibrary.AdNetwork;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.vo.AdsNativeVO;

/**
 * Cloudtech interstitial, registered under AdNetwork.YM, so the YM code selects this provider.
 */
public class CloudtechProvider extends InterstitialProvider<CloudtechProvider.CloudtechListener> {
    private CTNative ad;

    public interface CloudtechListener {
        void onAdClicked(CTNative ctn);

        void onAdClosed(CTNative ctn);

        void onAdFailed(CTNative ctn);

        void onAdLoaded(CTNative ctn);
    }

    public CloudtechProvider(Context context, String placement, boolean enabled, CloudtechListener listener) {
        super(context, placement, enabled, listener);
    }

    @Override
    public void load() {
        // Results come through onAdviewGotAdSucceed, not onInterstitialLoadSucceed, which is left
        // empty.
        CTService.preloadInterstitial(getPlacementId(), true, true, getContext(), new CTAdEventListener() {
            @Override
            public void onInterstitialLoadSucceed(CTNative ctn) {
            }

            @Override
            public void onAdviewGotAdSucceed(CTNative ctn) {
                // Stored even when null or not loaded, so show() below may use a CTNative that
                // failed to load.
                CloudtechProvider.this.ad = ctn;
                // A success callback with a missing or unloaded ad is reported as a failure, which
                // can trigger auto retry.
                if (ctn == null || !ctn.isLoaded()) {
                    CloudtechProvider.this.getListener().onAdFailed(ctn);
                } else {
                    CloudtechProvider.this.getListener().onAdLoaded(ctn);
                }
            }

            @Override
            public void onStartLandingPageFail(CTNative ctn) {
            }

            @Override
            public void onAdviewGotAdFail(CTNative ctn) {
                CloudtechProvider.this.getListener().onAdFailed(ctn);
            }

            @Override
            public void onAdviewClicked(CTNative ctn) {
                CloudtechProvider.this.getListener().onAdClicked(ctn);
            }

            @Override
            public void onAdviewClosed(CTNative ctn) {
                CloudtechProvider.this.getListener().onAdClosed(ctn);
            }

            @Override
            public void onAdviewIntoLandpage(CTNative ctn) {
            }

            @Override
            public void onAdviewDismissedLandpage(CTNative ctn) {
            }

            @Override
            public void onAdviewDestroyed(CTNative ctn) {
            }

            @Override
            public void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO) {
            }
        });
    }

    @Override
    public AdNetwork getNetworkType() {
        return AdNetwork.YM;
    }

    @Override
    public void show() {
        // Only a null check guards this; the manager's loaded flag is the real guard against
        // showing a failed ad.
        if (this.ad != null) {
            CTService.showInterstitial(this.ad);
        }
    }
}
