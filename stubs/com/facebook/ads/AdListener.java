/* Stand-in for Facebook Audience Network (4.x API, not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
