package ad.sama.adlibrary.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import ad.sama.adlibrary.AdNetwork;
import ad.sama.adlibrary.BaseAd;

import com.cloudtech.ads.core.CTNative;
import com.duapps.ad.InterstitialAd;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.mobvista.msdk.out.MVInterstitialHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Sits between the app and one provider at a time. It acts as every provider's listener, tracks
 * loaded, and on failure walks the networks list in order when autoRetry is on.
 */
public class AdManager implements AdMobProvider.AdMobListener, DuProvider.DuListener, FacebookProvider.FacebookListener, MobvistaProvider.MobvistaListener, CloudtechProvider.CloudtechListener {
    private String admobPlacement;
    private boolean admobEnabled;
    private boolean autoRetry;
    private Context context;
    private AdRequest adRequest;
    private boolean fbEnabled;
    private String fbPlacement;
    private String duPlacement;
    private String ymPlacement;
    private String mobvistaPlacement;
    private boolean mobvistaEnabled;
    private boolean duEnabled;
    private boolean ymEnabled;
    private AdNetwork defaultNetwork;
    private List<AdNetwork> networks;
    private AdManager.ManagerListener listener;
    private InterstitialProvider currentAd;
    private AdNetwork network;
    private boolean loaded;

    private AdManager() {
        // Blocks instances without a Builder; only the Builder constructor is meant to be used.
        throw new RuntimeException("Can not create InterstitialAdManager!");
    }

    private AdManager(@NonNull AdManager.Builder builder) {
        this.context = builder.context;
        this.fbEnabled = builder.fbEnabled;
        this.admobEnabled = builder.admobEnabled;
        this.mobvistaEnabled = builder.mobvistaEnabled;
        this.duEnabled = builder.duEnabled;
        this.ymEnabled = builder.ymEnabled;
        this.fbPlacement = builder.fbPlacement;
        this.admobPlacement = builder.admobPlacement;
        this.mobvistaPlacement = builder.mobvistaPlacement;
        this.duPlacement = builder.duPlacement;
        this.ymPlacement = builder.ymPlacement;
        this.adRequest = builder.adRequest;
        this.defaultNetwork = builder.defaultNetwork;
        this.networks = builder.networks;
        this.listener = builder.listener;
        this.currentAd = builder.currentAd;
        this.autoRetry = builder.autoRetry;
        // Without a preset provider, one is built for the default network. The network field is
        // left null when the Builder supplies currentAd, so loadNextNetwork finds no index and
        // never advances.
        if (this.currentAd == null) {
            setNetwork(this.defaultNetwork);
        }
        // A provider without a listener gets this manager as its listener, so its callbacks land
        // here.
        if (this.currentAd.getListener() == null) {
            this.currentAd.setListener(this);
        }
        this.loaded = false;
    }

    // With auto retry on, a failure moves on to the next network in the list and loads it.
    private void notifyFailed(BaseAd ad, String msg, int code) {
        // Retry starts the next load before the app hears about the failure. With every network
        // failing, this recurses once per network, so the listener gets one failure per network,
        // last network first.
        if (this.autoRetry && loadNextNetwork()) {
            loadAd();
        }
        if (this.listener != null) {
            this.listener.onAdFailed(ad, msg, code);
        }
    }

    /**
     * Steps one place down the list from the current network. It returns false at the end or when
     * the current network is absent; it never wraps around.
     */
    private boolean loadNextNetwork() {
        boolean succeed = false;
        int idx = this.networks.indexOf(this.network);
        // Example: list FAN, ADMOB, YM, DU, MOBVISTA with current YM gives index 2, so it moves to
        // DU. With current MOBVISTA, index 5 reaches size 5, so it returns false.
        if (idx != -1 && (idx = idx + 1) < this.networks.size()) {
            setNetwork(this.networks.get(idx));
            succeed = true;
        }
        return succeed;
    }

    /**
     * Skips disabled providers by moving forward, but only with autoRetry on; with it off, a
     * disabled current provider fails at once.
     */
    private boolean findEnabledAd() {
        while (!this.currentAd.isEnabled()) {
            if (!this.autoRetry || !loadNextNetwork()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Always builds a fresh provider with this manager as listener, so the previous provider's
     * loaded state is lost. Call loadAd afterwards.
     */
    public void setNetwork(@NonNull AdNetwork network) {
        this.network = network;
        switch (this.network) {
            case FAN:
                this.currentAd = new FacebookProvider(this.context, this.fbPlacement, this.fbEnabled, this);
                return;
            case ADMOB:
                this.currentAd = new AdMobProvider(this.context, this.admobPlacement, this.admobEnabled, this.adRequest, this);
                return;
            case YM:
                this.currentAd = new CloudtechProvider(this.context, this.ymPlacement, this.ymEnabled, this);
                return;
            case DU:
                this.currentAd = new DuProvider(this.context, this.duPlacement, this.duEnabled, this);
                return;
            case MOBVISTA:
                this.currentAd = new MobvistaProvider(this.context, this.mobvistaPlacement, this.mobvistaEnabled, this);
                return;
            // Cannot be reached with the five constants; it mirrors FAN.
            default:
                this.currentAd = new FacebookProvider(this.context, this.fbPlacement, this.fbEnabled, this);
                return;
        }
    }

    @Override
    public void onAdLoaded(CTNative ctn) {
        this.loaded = true;
        if (this.listener != null) {
            this.listener.onAdLoaded(ctn);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        this.loaded = true;
        if (this.listener != null) {
            this.listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(InterstitialAd ad, String msg, int code) {
        // The SDK ad is ignored; the app gets the current provider as a BaseAd.
        notifyFailed(this.currentAd, msg, code);
    }

    @Override
    public void onAdLoaded(com.facebook.ads.InterstitialAd ad) {
        this.loaded = true;
        if (this.listener != null) {
            this.listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(com.facebook.ads.InterstitialAd ad, AdError error) {
        // Passes the AdError on without a null check.
        notifyFailed(this.currentAd, error.getErrorMessage(), error.getErrorCode());
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.InterstitialAd ad) {
        this.loaded = true;
        if (this.listener != null) {
            this.listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.InterstitialAd ad, int errorCode) {
        notifyFailed(this.currentAd, "", errorCode);
    }

    @Override
    public void onAdLoaded(MVInterstitialHandler handler) {
        this.loaded = true;
        if (this.listener != null) {
            this.listener.onAdLoaded(handler);
        }
    }

    @Override
    public void onAdFailed(MVInterstitialHandler handler, String msg) {
        // This listener has no code, so 0 is used.
        notifyFailed(this.currentAd, msg, 0);
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Clears loaded first, so showAd does nothing until the new load succeeds.
     */
    public void loadAd() {
        this.loaded = false;
        if (findEnabledAd()) {
            this.currentAd.load();
            return;
        }
        // Reached when the current provider is disabled. The message depends on autoRetry because
        // with retry on, the whole list was already tried.
        String failedReason = "Please switch to another interstitialAd. If not switch, call cancelLoadingDialog()";
        if (this.autoRetry) {
            failedReason = "All ads are disabled/failed to load";
        }
        notifyFailed(this.currentAd, failedReason, 0);
    }

    public void showAd() {
        // The loaded flag stays true after an ad closes, so a second showAd goes to the provider's
        // own check.
        if (this.loaded) {
            this.currentAd.show();
        }
    }

    @Override
    public void onAdClosed(CTNative ctn) {
        if (this.listener != null) {
            this.listener.onAdClosed(ctn);
        }
    }

    @Override
    public void onAdClosed(InterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdClosed(com.facebook.ads.InterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdClosed(com.google.android.gms.ads.InterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdClosed(MVInterstitialHandler handler) {
        if (this.listener != null) {
            this.listener.onAdClosed(handler);
        }
    }

    @Override
    public void onAdClicked(CTNative ctn) {
        if (this.listener != null) {
            this.listener.onAdClicked(ctn);
        }
    }

    @Override
    public void onAdClicked(InterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.InterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdLeftApplication(com.google.android.gms.ads.InterstitialAd ad) {
        if (this.listener != null) {
            this.listener.onAdLeftApplication(ad);
        }
    }

    @Override
    public void onAdClicked(MVInterstitialHandler handler) {
        if (this.listener != null) {
            this.listener.onAdClicked(handler);
        }
    }

    @Override
    public void onAdFailed(CTNative ctn) {
        // Cloudtech may report a null ad, and then the message is empty.
        notifyFailed(this.currentAd, ctn != null ? ctn.getErrorsMsg() : "", 0);
    }

    /**
     * The app-facing callbacks carry one overload per SDK type, so an implementation has to handle
     * every network's ad class.
     */
    public interface ManagerListener {
        void onAdFailed(BaseAd ad, String msg, int code);

        void onAdLoaded(CTNative ctn);

        void onAdLoaded(InterstitialAd ad);

        void onAdLoaded(com.facebook.ads.InterstitialAd ad);

        void onAdLoaded(com.google.android.gms.ads.InterstitialAd ad);

        void onAdLoaded(MVInterstitialHandler handler);

        void onAdClosed(CTNative ctn);

        void onAdClosed(InterstitialAd ad);

        void onAdClosed(com.facebook.ads.InterstitialAd ad);

        void onAdClosed(com.google.android.gms.ads.InterstitialAd ad);

        void onAdClosed(MVInterstitialHandler handler);

        void onAdClicked(CTNative ctn);

        void onAdClicked(InterstitialAd ad);

        void onAdClicked(com.facebook.ads.InterstitialAd ad);

        void onAdLeftApplication(com.google.android.gms.ads.InterstitialAd ad);

        void onAdClicked(MVInterstitialHandler handler);
    }

    /**
     * The defaults enable all five networks with empty placements, use a plain AdRequest, and turn
     * auto retry on. Setting the placements is left to the caller.
     */
    public static class Builder {
        private String admobPlacement;
        private boolean admobEnabled;
        private AdRequest adRequest;
        private boolean autoRetry;
        private Context context;
        private boolean fbEnabled;
        private String fbPlacement;
        private String duPlacement;
        private String ymPlacement;
        private String mobvistaPlacement;

        private boolean duEnabled;
        private boolean ymEnabled;
        private boolean mobvistaEnabled;
        private AdNetwork defaultNetwork;
        private List<AdNetwork> networks;
        private ManagerListener listener;
        private InterstitialProvider currentAd;

        public Builder(@NonNull Context context) {
            this.context = context;
            this.fbEnabled = true;
            this.admobEnabled = true;
            this.duEnabled = true;
            this.mobvistaEnabled = true;
            this.ymEnabled = true;
            this.fbPlacement = "";
            this.admobPlacement = "";
            this.duPlacement = "";
            this.mobvistaPlacement = "";
            this.ymPlacement = "";
            this.adRequest = new AdRequest.Builder().build();
            // The default order is the retry order: FAN, ADMOB, YM, DU, MOBVISTA. The first one is
            // the default network.
            this.networks = new ArrayList<AdNetwork>() {
                {
                    add(AdNetwork.FAN);
                    add(AdNetwork.ADMOB);
                    add(AdNetwork.YM);
                    add(AdNetwork.DU);
                    add(AdNetwork.MOBVISTA);
                }
            };
            // Taken from the list so the default network is always the head of the retry order.
            this.defaultNetwork = this.networks.get(0);
            this.autoRetry = true;
        }

        public AdManager.Builder setAdRequest(@NonNull AdRequest request) {
            this.adRequest = request;
            return this;
        }

        public AdManager.Builder setFacebookPlacement(@NonNull String placement) {
            this.fbPlacement = placement;
            return this;
        }

        public AdManager.Builder setFacebookEnabled(@NonNull boolean enabled) {
            this.fbEnabled = enabled;
            return this;
        }

        public AdManager build() {
            return new AdManager(this);
        }

        public AdManager.Builder setAdMobPlacement(@NonNull String placement) {
            this.admobPlacement = placement;
            return this;
        }

        public AdManager.Builder setAdMobEnabled(@NonNull boolean enabled) {
            this.admobEnabled = enabled;
            return this;
        }

        public AdManager.Builder setMobvistaEnabled(@NonNull boolean enabled) {
            this.mobvistaEnabled = enabled;
            return this;
        }


        public AdManager.Builder setDuEnabled(@NonNull boolean enabled) {
            this.duEnabled = enabled;
            return this;
        }

        public AdManager.Builder setYmEnabled(@NonNull boolean enabled) {
            this.ymEnabled = enabled;
            return this;
        }
    }
}
