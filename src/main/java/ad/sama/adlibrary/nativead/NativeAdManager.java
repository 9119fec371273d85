/*
 * Keeps one active native ad wrapper at a time and walks an ordered list of networks, building
 * each wrapper with its own placement id and enabled flag. The manager is the listener of every
 * wrapper it creates. Success and click events go straight to ManagerListener, while each failure
 * passes through notifyFailure, which reports it and, in auto-switch mode, moves to the next
 * network in the list and loads again. loadAd first skips disabled networks the same way.
 * currentAd and currentProvider are shared state that createAd, switchToNext and the callbacks
 * read and replace, so a failure is reported against whatever currentAd is at that moment.
 */
package ad.sama.adlibrary.nativead;

import android.content.Context;
import android.support.annotation.NonNull;

import ad.sama.adlibrary.AdNetwork;
import ad.sama.adlibrary.BaseAd;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Class manager the native have 2 mode automation and switch native manual.
 * Automation mode : the ad will auto switch to next network if current provider load fail.
 */

public class NativeAdManager implements AdmobNativeAd.AdmobNativeListener,
                                        DuNativeAdapter.DuNativeListener,
                                        FacebookNativeAd.FacebookNativeListener,
                                        MobvistaNativeAd.MobvistaNativeListener,
                                        CloudtechNativeAd.CloudtechNativeListener {
  private Context context;
  /**
   * The wrapper that loadAd drives; createAd replaces it on every switch.
   */
  private BaseAd currentAd;
  /**
   * switchToNext uses this to find its position in providers; a provider absent from the list
   * cannot advance.
   */
  private AdNetwork currentProvider;

  private boolean fanEnabled;
  private String fanPlacementId;

  private boolean admobEnabled;
  private String admobPlacementId;

  private boolean mobvistaEnabled;
  private String mobvistaPlacementId;

  private boolean duEnabled;
  private String duPlacementId;

  private boolean ymEnabled;
  private String ymPlacementId;

  private AdRequest adRequest;
  private NativeAdOptions adOptions;

  private AdNetwork defaultProvider;
  /**
   * The order in which auto switching tries networks. The default provider need not be first in
   * it, or even present.
   */
  private List<AdNetwork> providers;

  private ManagerListener listener;

  /**
   * The constructor overwrites this with the builder's value.
   */
  private boolean autoSwitch = true;

  /**
   * Blocks construction without a Builder.
   */
  private NativeAdManager() {
    throw new RuntimeException("Can not create NativeAdManager!");
  }

  private NativeAdManager(@NonNull Builder builder) {
    this.context = builder.context;
    this.fanEnabled = builder.fanEnabled;
    this.admobEnabled = builder.admobEnabled;
    this.mobvistaEnabled = builder.mobvistaEnabled;
    this.duEnabled = builder.duEnabled;
    this.ymEnabled = builder.ymEnabled;
    this.fanPlacementId = builder.fanPlacementId;
    this.admobPlacementId = builder.admobPlacementId;
    this.mobvistaPlacementId = builder.mobvistaPlacementId;
    this.duPlacementId = builder.duPlacementId;
    this.ymPlacementId = builder.ymPlacementId;
    this.providers = builder.providers;
    this.listener = builder.listener;
    this.currentAd = builder.currentAd;
    this.defaultProvider = builder.defaultProvider;
    this.adRequest = builder.adRequest;
    this.adOptions = builder.adOptions;
    this.autoSwitch = builder.autoSwitch;

    // When no ad was supplied, the default provider's wrapper is created, which also sets
    // currentProvider.
    if (this.currentAd == null) {
      createAd(this.defaultProvider);
    }

    // createAd always passes this as the listener, so this check only matters for a preset ad that
    // has none.
    if(this.currentAd.getListener() == null) {
      this.currentAd.setListener(this);
    }
  }

  /**
   * Every failure goes to the listener first. With auto switching on, a successful switch
   * immediately loads the next network, so one load can cascade through the whole list.
   */
  private void notifyFailure(BaseAd ad, String msg, int error) {
    if (listener != null) {
      listener.onAdFailed(ad, msg, error);
    }

    if (autoSwitch) {
      if (switchToNext()) {
        loadAd();
      }
    }
  }

  /**
   * Example with the default list FAN, ADMOB, YM, DU, MOBVISTA: from FAN (index 0), ADMOB's
   * wrapper is created. From MOBVISTA (index 4), index 5 equals the size, so nothing changes and
   * false is returned. There is no wrap-around.
   */
  private boolean switchToNext() {
    boolean isSuccess = false;

    // Get the next provider
    int index = providers.indexOf(currentProvider);
    // indexOf gives -1 when the current provider is not in the list, for example a default set
    // outside it, and then no switch happens.
    if (index != -1) {
      index++;
      if (index < providers.size()) {
        createAd(providers.get(index));
        isSuccess = true;
      }
    }

    return isSuccess;
  }

  /**
   * Returns true once currentAd is enabled, and each pass advances one network. Without auto
   * switching, or at the end of the list, it stops and returns false with currentAd left on a
   * disabled network.
   */
  private boolean findAvailableAd() {
    // Skip disabled providers while auto switching is on
    while (!currentAd.isEnabled()) {
      if (!autoSwitch || !switchToNext()) {
        return false;
      }
    }

    return true;
  }

  /**
   * One overload per network's native type. onAdFailed(BaseAd, ...) receives failures from every
   * network, carrying the current wrapper, a message that may be empty and a code that may be 0.
   */
  public interface ManagerListener {
    void onAdFailed(BaseAd ad, String msg, int error);

    void onAdLoaded(CTAdvanceNative ctan);
    void onAdClicked(Campaign campaign);
    void onAdLoaded(Campaign campaign, MvNativeHandler handler);
    void onAdLoaded(DuNativeAd ad);
    void onAdLoaded(NativeAd ad);
    void onAdLoaded(com.google.android.gms.ads.formats.NativeAd ad);
    void onAdFailed(CTAdvanceNative ctan);
    void onAdClicked(CTAdvanceNative ctan);
    void onAdClicked(DuNativeAd ad);
    void onAdClicked(NativeAd ad);
    void onAdClicked(com.google.android.gms.ads.formats.NativeAd ad);
  }


  /**
   * Starts loading. If no enabled network remains, the failure is reported like a load error; in
   * auto mode, the switch inside notifyFailure then finds no next network, so the chain ends
   * there.
   */
  public void loadAd() {
    if (findAvailableAd()) {
      currentAd.load();
    } else {
      notifyFailure(currentAd, autoSwitch ? "All ads are disabled/failed to load" : "Please switch to another ad", 0);
    }
  }

  /**
   * Public, so a caller can pick a network by hand when auto switching is off. It replaces
   * currentAd but does not load it.
   */
  public void createAd(@NonNull AdNetwork provider) {
    this.currentProvider = provider;

    switch (this.currentProvider) {
      case FAN:
        this.currentAd = new FacebookNativeAd(this.context, this.fanPlacementId, this.fanEnabled, this);
        break;

      case ADMOB:
        this.currentAd = new AdmobNativeAd(this.context, this.admobPlacementId, this.admobEnabled, this.adOptions, this.adRequest, this);
        break;

      case MOBVISTA:
        this.currentAd = new MobvistaNativeAd(this.context, this.mobvistaPlacementId, this.mobvistaEnabled, this);
        break;

      case DU:
        this.currentAd = new DuNativeAdapter(this.context, this.duPlacementId, this.duEnabled, this);
        break;

      case YM:
        this.currentAd = new CloudtechNativeAd(this.context, this.ymPlacementId, this.ymEnabled, this);
        break;

      // Any other network value falls back to the Facebook wrapper, while currentProvider still
      // records the value passed in.
      default:
        this.currentAd = new FacebookNativeAd(this.context, this.fanPlacementId, this.fanEnabled, this);
    }
  }

  @Override
  public void onAdLoaded(CTAdvanceNative ctAdvanceNative) {
    if (this.listener != null) {
      this.listener.onAdLoaded(ctAdvanceNative);
    }
  }

  @Override
  public void onAdLoaded(DuNativeAd duNativeAd) {
    if (this.listener != null) {
      this.listener.onAdLoaded(duNativeAd);
    }
  }

  @Override
  public void onAdFailed(DuNativeAd duNativeAd, String msg, int code) {
    // The DU instance is ignored; the failure is reported against currentAd.
    notifyFailure(currentAd, msg, code);
  }

  @Override
  public void onAdLoaded(NativeAd nativeAd) {
    if (listener != null) {
      listener.onAdLoaded(nativeAd);
    }
  }

  @Override
  public void onAdFailed(NativeAd nativeAd, AdError adError) {
    notifyFailure(currentAd, adError.getErrorMessage(), adError.getErrorCode());
  }

  @Override
  public void onAdLoaded(com.google.android.gms.ads.formats.NativeAd nativeAd) {
    if (listener != null) {
      listener.onAdLoaded(nativeAd);
    }
  }

  @Override
  public void onAdFailed(com.google.android.gms.ads.formats.NativeAd nativeAd, int errorCode) {
    // Admob supplies no message, so an empty string is passed along with its error code.
    notifyFailure(currentAd, "", errorCode);
  }

  @Override
  public void onAdClicked(Campaign campaign) {
    if(listener != null) {
      listener.onAdClicked(campaign);
    }
  }

  @Override
  public void onAdLoaded(Campaign campaign, MvNativeHandler mvNativeHandler) {
    if(listener != null) {
      listener.onAdLoaded(campaign, mvNativeHandler);
    }
  }

  @Override
  public void onAdFailed(MvNativeHandler mvNativeHandler, String msg) {
    // Mobvista supplies no code, so 0 is used.
    notifyFailure(currentAd, msg, 0);
  }

  @Override
  public void onAdFailed(CTAdvanceNative ctAdvanceNative) {
    // The message comes from the CloudTech object, and the code is 0.
    notifyFailure(currentAd, ctAdvanceNative.getErrorsMsg(), 0);
  }

  @Override
  public void onAdClicked(DuNativeAd duNativeAd) {
    if(listener != null) {
      listener.onAdClicked(duNativeAd);
    }
  }

  @Override
  public void onAdClicked(NativeAd nativeAd) {
    if(listener != null) {
      listener.onAdClicked(nativeAd);
    }
  }

  @Override
  public void onAdClicked(com.google.android.gms.ads.formats.NativeAd nativeAd) {
    if(listener != null) {
      listener.onAdClicked(nativeAd);
    }
  }

  @Override
  public void onAdClicked(CTAdvanceNative ctAdvanceNative) {
    if(listener != null) {
      listener.onAdClicked(ctAdvanceNative);
    }
  }

  /**
   * Class Builder use to build NativeAdManager
   */
  public static class Builder {
    private Context context;
    private BaseAd currentAd;
    private AdRequest adRequest;
    private NativeAdOptions adOptions;

    private boolean fanEnabled;
    private String fanPlacementId;

    private boolean admobEnabled;
    private String admobPlacementId;

    private boolean mobvistaEnabled;
    private String mobvistaPlacementId;

    private boolean duEnabled;
    private String duPlacementId;

    private boolean ymEnabled;
    private String ymPlacementId;

    private List<AdNetwork> providers;
    private AdNetwork defaultProvider;

    private ManagerListener listener;

    private boolean autoSwitch;

    /**
     * Defaults: every network enabled with an empty placement id, a plain AdRequest, auto
     * switching on, and the order FAN, ADMOB, YM, DU, MOBVISTA with FAN as the default provider.
     */
    public Builder(@NonNull Context context) {
      this.context = context;

      this.fanEnabled = true;
      this.admobEnabled = true;
      this.mobvistaEnabled = true;
      this.duEnabled = true;
      this.ymEnabled = true;

      this.fanPlacementId = "";
      this.admobPlacementId = "";
      this.mobvistaPlacementId = "";
      this.duPlacementId = "";
      this.ymPlacementId = "";

      this.adRequest = new AdRequest.Builder().build();

      // An anonymous ArrayList subclass filled in its initializer; setProviders may replace it
      // with a LinkedList.
      this.providers = new ArrayList<AdNetwork>() {
        {
          add(AdNetwork.FAN);
          add(AdNetwork.ADMOB);
          add(AdNetwork.YM);
          add(AdNetwork.DU);
          add(AdNetwork.MOBVISTA);
        }
      };
      this.defaultProvider = providers.get(0);

      this.autoSwitch = true;
    }

    /**
     * Call this after setProviders, because setProviders resets the default to its first entry.
     */
    public Builder setDefaultProvider(@NonNull AdNetwork defaultProvider) {
      this.defaultProvider = defaultProvider;
      return this;
    }

    public Builder setListener(@NonNull ManagerListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setAdRequest(@NonNull AdRequest request) {
      this.adRequest = request;
      return this;
    }

    public Builder setFanPlacementId(@NonNull String fanPlacementId) {
      this.fanPlacementId = fanPlacementId;
      return this;
    }

    public Builder setFanEnabled(@NonNull boolean fanEnabled) {
      this.fanEnabled = fanEnabled;
      return this;
    }

    /**
     * The manager creates the default provider's wrapper right away but does not load it.
     */
    public NativeAdManager build() {
      return new NativeAdManager(this);
    }

    public Builder setAdmobPlacementId(@NonNull String admobPlacementId) {
      this.admobPlacementId = admobPlacementId;
      return this;
    }

    public Builder setAdmobEnabled(@NonNull boolean admobEnabled) {
      this.admobEnabled = admobEnabled;
      return this;
    }

    public Builder setMobvistaPlacementId(@NonNull String mobvistaPlacementId) {
      this.mobvistaPlacementId = mobvistaPlacementId;
      return this;
    }

    public Builder setDuPlacementId(@NonNull String duPlacementId) {
      this.duPlacementId = duPlacementId;
      return this;
    }

    public Builder setYmPlacementId(@NonNull String ymPlacementId) {
      this.ymPlacementId = ymPlacementId;
      return this;
    }

    /**
     * Parses a comma-separated list of network codes, trimming spaces around each. Codes for which
     * AdNetwork.fromCode throws are printed and skipped, so three codes with one bad one give a
     * two-network list. An empty string, or one where no code parses, leaves the current list and
     * default unchanged.
     */
    public Builder setProviders(@NonNull String providers) {
      if (!providers.isEmpty()) {
        List<AdNetwork> tempProviders = new LinkedList<>();
        for (String provider : providers.split(",")) {
          try {
            tempProviders.add(AdNetwork.fromCode(provider.trim()));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        if (tempProviders.size() > 0) {
          this.providers = tempProviders;
          // The default follows the first parsed network, so the chain starts at the head of the
          // list.
          setDefaultProvider(this.providers.get(0));
        }
      }
      return this;
    }
  }
}
