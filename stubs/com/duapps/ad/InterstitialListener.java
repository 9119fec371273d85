/* Stand-in for the DU Ad Platform SDK (not rebuilt here): called members only; see standin.ads.AdStandIn. */
package com.duapps.ad;

public interface InterstitialListener {
    void onAdFail(int errorCode);

    void onAdReceive();

    void onAdDismissed();

    void onAdPresent();

    void onAdClicked();
}
