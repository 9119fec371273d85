/*
 * Adapts the CloudTech advanced native SDK to BaseAd. load() asks CTService for one native ad at a
 * 19:10 image ratio and relays only the success, failure and click events to
 * CloudtechNativeListener, casting each CTNative to CTAdvanceNative. Every other SDK event is
 * accepted and ignored. No ad object is stored, so each event carries the SDK's own instance.
 */
package ad.sama.adlibrary.nativead;

import android.content.Context;

import ad.sama.adlibrary.AdNetwork;
import ad.sama.adlibrary.BaseAd;

import com.cloudtech.ads.core.CTAdEventListener;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTImageRatioType;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.cloudtech.ads.vo.AdsNativeVO;

public class CloudtechNativeAd extends BaseAd<CloudtechNativeAd.CloudtechNativeListener> {
  public CloudtechNativeAd(Context context, String placementId,
                           boolean isEnabled, CloudtechNativeListener listener) {
    super(context, placementId, isEnabled, listener);
  }

  @Override
  public void load() {
    // Each call starts a fresh request; nothing tracks an earlier one.
    CTService.getAdvanceNative(
        getPlacementId(), getContext(), CTImageRatioType.RATIO_19_TO_10, new CTAdEventListener() {
          @Override
          public void onAdviewGotAdSucceed(CTNative ctNative) {
            // A null ad on success is dropped silently, so the listener hears neither loaded nor
            // failed in that case.
            if (ctNative != null) {
              getListener().onAdLoaded((CTAdvanceNative) ctNative);
            }
          }

          @Override
          public void onAdviewGotAdFail(CTNative ctNative) {
            // The failure object is forwarded as is; NativeAdManager reads the error message from
            // it, so this object carries the failure reason.
            getListener().onAdFailed((CTAdvanceNative) ctNative);
          }

          @Override
          public void onInterstitialLoadSucceed(CTNative ctNative) { }

          @Override
          public void onAdviewClicked(CTNative ctNative) {
            getListener().onAdClicked((CTAdvanceNative) ctNative);
          }

          @Override
          public void onAdviewIntoLandpage(CTNative ctNative) { }

          @Override
          public void onAdviewDismissedLandpage(CTNative ctNative) { }

          @Override
          public void onAdviewClosed(CTNative ctNative) { }

          @Override
          public void onStartLandingPageFail(CTNative ctNative) { }

          @Override
          public void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO) { }

          @Override
          public void onAdviewDestroyed(CTNative ctNative) { }
        });
  }

  @Override
  public AdNetwork getNetworkType() {
    // Reported as YM, the value NativeAdManager uses to select this wrapper.
    return AdNetwork.YM;
  }

  public interface CloudtechNativeListener {
    void onAdLoaded(CTAdvanceNative ctNative);

    void onAdFailed(CTAdvanceNative ctNative);

    void onAdClicked(CTAdvanceNative ctNative);
  }
}
