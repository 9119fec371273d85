/* Stand-in for the DU Ad Platform SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.duapps.ad;

public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
