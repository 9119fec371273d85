package ad.sama.adlibrary.provider;

import android.content.Context;

import ad.sama.adlibrary.AdNetwork;

import com.duapps.ad.InterstitialAd;
import com.duapps.ad.InterstitialListener;

/**
 * The ready flag stands in for a loaded check, and it is never reset, so after one success show()
 * keeps trying the last ad.
 */
public class DuProvider extends InterstitialProvider<DuProvider.DuListener> {
    private InterstitialAd ad;
    private boolean ready = false;

    public interface DuListener {
        void onAdClosed(InterstitialAd ad);

        void onAdFailed(InterstitialAd ad, String msg, int code);

        void onAdClicked(InterstitialAd ad);

        void onAdLoaded(InterstitialAd ad);
    }

    /**
     * Protected, unlike the other providers, so only this package (AdManager) can create one.
     */
    protected DuProvider(Context context, String placement, boolean enabled, DuListener listener) {
        super(context, placement, enabled, listener);
    }

    @Override
    public void load() {
        try {
            // The placement id is numeric for this network.
            int placementId = Integer.parseInt(getPlacementId());
            this.ad = new InterstitialAd(getContext(), placementId, InterstitialAd.Type.SCREEN);
            this.ad.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onAdReceive() {
                    DuProvider.this.ready = true;
                    DuProvider.this.getListener().onAdLoaded(DuProvider.this.ad);
                }

                @Override
                public void onAdClicked() {
                    DuProvider.this.getListener().onAdClicked(DuProvider.this.ad);
                }

                @Override
                public void onAdDismissed() {
                    DuProvider.this.getListener().onAdClosed(DuProvider.this.ad);
                }

                @Override
                public void onAdFail(int errorCode) {
                    // The SDK gives only a code, so the message is empty.
                    DuProvider.this.getListener().onAdFailed(DuProvider.this.ad, "", errorCode);
                }

                // Presentation is not forwarded; listeners see only load, click, close and
                // failure.
                @Override
                public void onAdPresent() {
                }
            });
            this.ad.load();
        } catch (Exception e) {
            e.printStackTrace();
            getListener().onAdFailed(this.ad, e.getLocalizedMessage(), 0);
        }
    }

    @Override
    public AdNetwork getNetworkType() {
        return AdNetwork.DU;
    }

    @Override
    public void show() {
        if (this.ready) {
            this.ad.show();
        }
    }
}
