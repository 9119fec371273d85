/*
 * Adapts NativeAdManager.ManagerListener so that subclasses override only the hooks they need.
 * Every network-specific onAdLoaded funnels into one no-argument onAdLoaded. The CloudTech failure
 * and every click callback funnel into onAdEmpty. Overrides that want the funnel must call super,
 * as RandomColorAdView does.
 */
package com.solrivo.cpucooler.phonecooler.ads;

import ad.sama.adlibrary.BaseAd;
import ad.sama.adlibrary.nativead.NativeAdManager;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.NativeAd;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

public abstract class AdCallbackAdapter implements NativeAdManager.ManagerListener {

    public void onAdLoaded() {
    }

    public void onAdEmpty() {
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        onAdLoaded();
    }

    @Override
    public void onAdLoaded(CTAdvanceNative ad) {
        onAdLoaded();
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.formats.NativeAd ad) {
        onAdLoaded();
    }

    @Override
    public void onAdLoaded(DuNativeAd ad) {
        onAdLoaded();
    }

    @Override
    public void onAdLoaded(Campaign campaign, MvNativeHandler handler) {
        onAdLoaded();
    }

    /**
     * This failure path does nothing, so onAdEmpty is not reached for it.
     */
    @Override
    public void onAdFailed(BaseAd ad, String type, int result) {
    }

    @Override
    public void onAdFailed(CTAdvanceNative ad) {
        onAdEmpty();
    }

    /**
     * Clicks reach onAdEmpty exactly like a CloudTech failure, so a subclass cannot tell the two
     * apart from that hook.
     */
    @Override
    public void onAdClicked(CTAdvanceNative ad) {
        onAdEmpty();
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        onAdEmpty();
    }

    @Override
    public void onAdClicked(com.google.android.gms.ads.formats.NativeAd ad) {
        onAdEmpty();
    }

    @Override
    public void onAdClicked(DuNativeAd ad) {
        onAdEmpty();
    }

    @Override
    public void onAdClicked(Campaign campaign) {
        onAdEmpty();
    }
}
