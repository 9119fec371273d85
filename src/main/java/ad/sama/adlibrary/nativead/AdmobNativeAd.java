/*
 * Wraps the Google Mobile Ads AdLoader so that one load() call requests either an app-install or a
 * content native ad for the placement id, and reports the result through AdmobNativeListener. The
 * ad that loads is kept in nativeAd, so later click and failure callbacks can hand it back to the
 * listener. The options and request are captured at construction and reused on every load.
 */
package ad.sama.adlibrary.nativead;

import android.content.Context;
import android.support.annotation.NonNull;

import ad.sama.adlibrary.AdNetwork;
import ad.sama.adlibrary.BaseAd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Class wrap {@link AdLoader} Admob AdLoader
 * Supports {@link NativeAppInstallAd} and {@link NativeContentAd}
 */

public class AdmobNativeAd extends BaseAd<AdmobNativeAd.AdmobNativeListener> {

    /**
     * Caller-supplied options; when null, load() falls back to options that only set landscape
     * image orientation.
     */
    private NativeAdOptions adOptions;
    /**
     * Sent unchanged with every loadAd call.
     */
    private AdRequest adRequest;
    private AdLoader adLoader;

    /**
     * Holds the last ad delivered by either format callback. It stays null until one arrives and
     * is not cleared on failure, so a failure after an earlier success reports the older ad.
     */
    private NativeAd nativeAd;

    public AdmobNativeAd(@NonNull Context context, @NonNull String placementId, @NonNull boolean isEnabled,
                         @NonNull NativeAdOptions adOptions, @NonNull AdRequest adRequest, @NonNull AdmobNativeListener admobNativeListener) {
        super(context, placementId, isEnabled, admobNativeListener);
        this.adOptions = adOptions;
        this.adRequest = adRequest;
    }

    @Override
    public void load() {
        // A new AdLoader is built on every load and registers both formats. Whichever format the
        // network serves arrives through its own callback, and both feed the same onAdLoaded
        // listener method.
        this.adLoader = new AdLoader.Builder(
                getContext(),
                getPlacementId())
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        nativeAd = nativeAppInstallAd;
                        // Every listener call is null-checked, so the ad can load with no listener
                        // attached.
                        if (getListener() != null) {
                            getListener().onAdLoaded(nativeAppInstallAd);
                        }
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        nativeAd = nativeContentAd;
                        if (getListener() != null) {
                            getListener().onAdLoaded(nativeContentAd);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (getListener() != null) {
                            getListener().onAdClicked(nativeAd);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (getListener() != null) {
                            // The error code is forwarded as the SDK gives it, together with
                            // whatever nativeAd currently holds.
                            getListener().onAdFailed(nativeAd, errorCode);
                        }
                    }
                }).withNativeAdOptions(adOptions != null ? adOptions : new NativeAdOptions.Builder()
                        .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE).build()).build();

        adLoader.loadAd(adRequest);
    }

    @Override
    public AdNetwork getNetworkType() {
        return AdNetwork.ADMOB;
    }

    /**
     * Callbacks use the common NativeAd supertype, so callers that need format-specific fields
     * have to check the concrete type.
     */
    public interface AdmobNativeListener {
        void onAdLoaded(NativeAd nativeAd);

        void onAdFailed(NativeAd nativeAd, int errorCode);

        void onAdClicked(NativeAd nativeAd);
    }
}
