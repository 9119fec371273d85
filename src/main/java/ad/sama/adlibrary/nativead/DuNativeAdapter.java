/*
 * Adapts the DU native SDK to BaseAd. load() turns the string placement id into the numeric id
 * that DuNativeAd needs, attaches a listener that relays load, error and click events to
 * DuNativeListener, and starts the request.
 */
package ad.sama.adlibrary.nativead;

import android.content.Context;

import ad.sama.adlibrary.AdNetwork;
import ad.sama.adlibrary.BaseAd;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

/**
 * Class wrap {@link DuNativeAd} expand {@link BaseAd}
 */

public class DuNativeAdapter extends BaseAd<DuNativeAdapter.DuNativeListener> {
    private DuNativeAd nativeAd;

    /**
     * Protected, so only this package or subclasses create it; NativeAdManager does.
     */
    protected DuNativeAdapter(Context context, String adId, boolean isEnabled, DuNativeListener duNativeListener) {
        super(context, adId, isEnabled, duNativeListener);
    }

    @Override
    public void load() {
        try {
            // A placement id that is not a plain integer throws NumberFormatException here and
            // lands in the catch below before any SDK object is made.
            int adId = Integer.parseInt(getPlacementId());
            nativeAd = new DuNativeAd(getContext(), adId);
            nativeAd.setMobulaAdListener(new DuAdListener() {
                @Override
                public void onAdLoaded(DuNativeAd duNativeAd) {
                    getListener().onAdLoaded(duNativeAd);
                }

                @Override
                public void onError(DuNativeAd duNativeAd, AdError adError) {
                    // Passes the SDK's message and code through so the manager can report both.
                    getListener().onAdFailed(duNativeAd, adError.getErrorMessage(), adError.getErrorCode());
                }

                @Override
                public void onClick(DuNativeAd duNativeAd) {
                    getListener().onAdClicked(duNativeAd);
                }
            });
            nativeAd.load();
        } catch (Exception e) {
            // Any exception during setup becomes a failure with code 0. nativeAd may still be
            // null, or from an earlier call, if the failure came before it was assigned.
            getListener().onAdFailed(nativeAd, e.getLocalizedMessage(), 0);
        }
    }

    @Override
    public AdNetwork getNetworkType() {
        return AdNetwork.DU;
    }

    public interface DuNativeListener {
        void onAdLoaded(DuNativeAd nativeAd);

        void onAdFailed(DuNativeAd nativeAd, String msg, int code);

        void onAdClicked(DuNativeAd nativeAd);
    }
}
