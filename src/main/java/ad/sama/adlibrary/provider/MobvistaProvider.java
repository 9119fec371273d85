package ad.sama.adlibrary.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import ad.sama.adlibrary.AdNetwork;

import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;

import java.util.HashMap;

/**
 * Mobvista interstitial, keyed by a unit map instead of a plain id string.
 */
public class MobvistaProvider extends InterstitialProvider<MobvistaProvider.MobvistaListener> {
    private MVInterstitialHandler handler;
    private boolean ready = false;

    public interface MobvistaListener {
        void onAdClicked(MVInterstitialHandler handler);

        void onAdClosed(MVInterstitialHandler handler);

        void onAdFailed(MVInterstitialHandler handler, String msg);

        void onAdLoaded(MVInterstitialHandler handler);
    }

    public MobvistaProvider(@NonNull Context context, @NonNull String placement, @NonNull boolean enabled, @NonNull MobvistaListener listener) {
        super(context, placement, enabled, listener);
    }

    @Override
    public void load() {
        HashMap<String, Object> unitMap = new HashMap<>();
        // The SDK reads the placement under the "unit_id" key.
        unitMap.put("unit_id", getPlacementId());
        this.handler = new MVInterstitialHandler(getContext(), unitMap);
        this.handler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                // Set only on a successful preload and never cleared, so show() may run again
                // after the ad has closed.
                MobvistaProvider.this.ready = true;
                MobvistaProvider.this.getListener().onAdLoaded(MobvistaProvider.this.handler);
            }

            @Override
            public void onInterstitialLoadFail(String msg) {
                MobvistaProvider.this.getListener().onAdFailed(MobvistaProvider.this.handler, msg);
            }

            @Override
            public void onInterstitialAdClick() {
                MobvistaProvider.this.getListener().onAdClicked(MobvistaProvider.this.handler);
            }

            @Override
            public void onInterstitialClosed() {
                MobvistaProvider.this.getListener().onAdClosed(MobvistaProvider.this.handler);
            }

            // Show success and show failure are dropped, so a failed show reaches neither the
            // manager nor the app.
            @Override
            public void onInterstitialShowSuccess() {
            }

            @Override
            public void onInterstitialShowFail(String msg) {
            }
        });
        // preload() only fetches; nothing appears until show() is called once ready is true.
        this.handler.preload();
    }

    @Override
    public AdNetwork getNetworkType() {
        return AdNetwork.MOBVISTA;
    }

    @Override
    public void show() {
        if (this.ready) {
            this.handler.show();
        }
    }
}
