/*
 * Adapts the Mobvista native handler to BaseAd. load() builds the handler's properties for the
 * placement, asks for a single ad, and relays load, error and click events to
 * MobvistaNativeListener. A loaded result includes the handler, so callers can use it together
 * with the campaign it returned.
 */
package ad.sama.adlibrary.nativead;

import android.content.Context;
import android.support.annotation.NonNull;

import ad.sama.adlibrary.AdNetwork;
import ad.sama.adlibrary.BaseAd;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

/**
 * Class wrap {@link MvNativeHandler} expand {@link BaseAd}
 */

public class MobvistaNativeAd extends BaseAd<MobvistaNativeAd.MobvistaNativeListener> {
    private MvNativeHandler mvNativeHandler;

    public MobvistaNativeAd(@NonNull Context context, @NonNull String placementId, @NonNull boolean isEnabled,
                            @NonNull MobvistaNativeListener mobvistaNativeListener) {
        super(context, placementId, isEnabled, mobvistaNativeListener);
    }

    @Override
    public void load() {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(getPlacementId());
        // Requests a single campaign, which is why only the first element of the result list is
        // used below.
        properties.put("ad_num", 1);
        // A new handler is made on each load; the field keeps it so the callbacks can pass it
        // along.
        mvNativeHandler = new MvNativeHandler(properties, getContext());
        mvNativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int template) {
                // Only campaigns.get(0) is forwarded; with ad_num set to 1, that is the one
                // campaign requested.
                getListener().onAdLoaded(campaigns.get(0), mvNativeHandler);
            }

            @Override
            public void onAdLoadError(String message) {
                // Failures carry only the SDK's message; the manager supplies code 0.
                getListener().onAdFailed(mvNativeHandler, message);
            }

            @Override
            public void onAdClick(Campaign campaign) {
                getListener().onAdClicked(campaign);
            }

            // Frame results are ignored; this wrapper handles single campaigns only.
            @Override
            public void onAdFramesLoaded(List<Frame> frames) {

            }
        });
        mvNativeHandler.load();
    }

    @Override
    public AdNetwork getNetworkType() {
        return AdNetwork.MOBVISTA;
    }

    /**
     * Unlike the other callbacks, the click callback carries the Campaign rather than the handler.
     */
    public interface MobvistaNativeListener {
        void onAdClicked(Campaign campaign);

        void onAdLoaded(Campaign campaign, MvNativeHandler mvNativeHandler);

        void onAdFailed(MvNativeHandler mvNativeHandler, String message);
    }
}
