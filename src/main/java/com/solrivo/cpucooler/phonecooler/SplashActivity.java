/*
 * Runs the launch screen: the icon, app name and slogan fade in one after another, and on first
 * run a policy notice and start button follow that the user must tap. While the animation plays,
 * loadAds starts either an interstitial or a native ad, depending on the configured splash type.
 * Native ads from several networks are bound into views from a stub that onCreate inflates and
 * then hides. When the intro ends or start is tapped, proceedAfterSplash shows the interstitial if
 * it is ready, else reveals the native ad if one loaded, else calls goNext. Ad callbacks set the
 * flags nativeAdLoaded, adLoadCompleted and interstitialShown, which proceedAfterSplash and
 * onResume later read.
 */
package com.solrivo.cpucooler.phonecooler;

import ad.sama.adlibrary.BaseAd;
import ad.sama.adlibrary.nativead.NativeAdManager;
import ad.sama.adlibrary.provider.AdManager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.duapps.ad.DuNativeAd;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.solrivo.cpucooler.phonecooler.ads.AdCallbackAdapter;
import com.solrivo.cpucooler.phonecooler.ads.AdHelper;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;
import com.solrivo.cpucooler.phonecooler.ads.AdTypes;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.feature.onboarding.UserTipActivity;
import com.solrivo.cpucooler.phonecooler.feature.others.PolicyActivity;
import com.solrivo.cpucooler.phonecooler.feature.uninstallapp.UninstallTracker;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.util.List;

import android.animation.AnimatorListenerAdapter;

public class SplashActivity extends BaseActivity {
  @BindView(R.id.layout_icon)
  View layoutIcon;
  @BindView(R.id.splash_view)
  View splashView;
  @BindView(R.id.tv_app_name)
  TextView tvAppName;
  @BindView(R.id.tv_policy)
  TextView tvPolicy;
  @BindView(R.id.tv_slogan)
  TextView tvSlogan;
  @BindView(R.id.tv_start)
  TextView tvStart;
  /**
   * Once initAdViews has inflated it, setVisibility calls on this stub are forwarded to the
   * inflated ad layout, which is how proceedAfterSplash reveals the native ad.
   */
  @BindView(R.id.vstub_splash_ads)
  ViewStub adView;
  /**
   * Filled by initAdViews. Every network binder writes into these shared views, so a later ad
   * overwrites what an earlier one put there.
   */
  private LinearLayout adContainer;
  private ImageView bannerImage;
  private ImageView iconImage;
  private LinearLayout adChoicesContainer;
  private TextView titleView;
  private TextView bodyView;
  private TextView ctaView;
  @BindView(R.id.view_root)
  View mViewRoot;
  /**
   * Set only by the argument-less onAdLoaded callback; proceedAfterSplash uses it to decide
   * whether to reveal the native ad.
   */
  private boolean nativeAdLoaded = false;
  /**
   * Set when the native manager reports no ad. onResume clears it and moves on.
   */
  private boolean adLoadCompleted = false;

  /**
   * Set once proceedAfterSplash shows the interstitial, so that onResume moves on when the user
   * returns from it.
   */
  private boolean interstitialShown = false;
  /**
   * Stays null unless the splash type is interstitial, so both proceedAfterSplash and onResume
   * skip the interstitial path in native mode.
   */
  private AdManager interstitialAd;

  /**
   * Assigned at the start of loadAds; both loaders read it, so they must run after that
   * assignment.
   */
  private AdPreferences adConfig;

  /**
   * Returns a one-second fade from alpha 0 to 1. The listener makes the view visible only when its
   * animation actually starts, so views queued in a sequence stay hidden until their turn.
   */
  private ObjectAnimator createFadeInAnimator(final View view) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    animator.setDuration(1000);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
      }
    });
    return animator;
  }

  /**
   * The view each network registers for its click handling. It is found on the activity rather
   * than on the inflated stub, so it must be looked up after inflation.
   */
  private ImageView clickArea;

  /**
   * Fills the shared text views and lets the ad load its own icon and banner. A new image view is
   * built for the ad-choice icon URL and swapped into the container, and clickArea is registered
   * last.
   */
  private void bindCtaAd(CTAdvanceNative ad) {
    ctaView.setText(ad.getButtonStr());
    titleView.setText(ad.getTitle());
    titleView.setSelected(true);
    bodyView.setText(ad.getDesc());
    ad.setIconImage(iconImage);
    ad.setLargeImage(bannerImage);
    ImageView adChoiceImg = new ImageView(this);
    adChoiceImg.setLayoutParams(new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));
    Picasso.with(this).load(ad.getAdChoiceIconUrl()).into(
      adChoiceImg);
    // Clearing first keeps repeated binds from stacking several ad-choice icons.
    adChoicesContainer.removeAllViews();
    adChoicesContainer.addView(adChoiceImg);
    ad.registeADClickArea(clickArea);
  }

  /**
   * Sets the same text fields as the other binders and fetches the icon and banner from their URLs
   * through Picasso. The ad-choice container is left as it was.
   */
  private void bindDuNativeAd(DuNativeAd ad) {
    ctaView.setText(ad.getCallToAction());
    titleView.setText(ad.getTitle());
    titleView.setSelected(true);
    bodyView.setText(ad.getShortDesc());
    Picasso.with(this).load(ad.getIconUrl()).fit().centerCrop()
     .into(iconImage);
    Picasso.with(this).load(ad.getImageUrl()).fit().centerCrop()
     .into(bannerImage);
    ad.registerViewForInteraction(clickArea);
  }

  private void bindFacebookAd(NativeAd ad) {
    ctaView.setText(ad.getAdCallToAction());
    titleView.setText(ad.getAdTitle());
    titleView.setSelected(true);
    bodyView.setText(ad.getAdBody());
    // Adds an AdChoicesView only into an empty container, so any ad-choice view already present
    // stays and no second one is added.
    if (adChoicesContainer.getChildCount() == 0) {
      adChoicesContainer.addView(new AdChoicesView(this, ad, true));
    }
    NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconImage);
    NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), bannerImage);
    ad.registerViewForInteraction(clickArea);
  }

  /**
   * Unlike the shared-view binders, this fills a freshly inflated NativeAppInstallAdView. The
   * call-to-action view is registered first, and setNativeAd comes last so the ad is attached
   * after all of its views are set.
   */
  private void bindAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                NativeAppInstallAdView adView) {
    VideoController vc = nativeAppInstallAd.getVideoController();
    adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
    ((TextView) adView.findViewById(R.id.appinstall_headline))
      .setText(nativeAppInstallAd.getHeadline());
    ((TextView) adView.findViewById(R.id.appinstall_headline)).setSelected(true);

    ((TextView) adView.findViewById(R.id.appinstall_body))
      .setText(nativeAppInstallAd.getBody());
    ((TextView) adView.findViewById(R.id.appinstall_call_to_action))
      .setText(nativeAppInstallAd.getCallToAction());
    ((ImageView) adView.findViewById(R.id.appinstall_app_icon))
      .setImageDrawable(
        nativeAppInstallAd.getIcon().getDrawable());

    MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
    ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
    // A video ad shows in the media view and hides the static image. Otherwise the media view is
    // hidden and the first image is shown.
    if (vc.hasVideoContent()) {
      adView.setMediaView(mediaView);
      mainImageView.setVisibility(View.GONE);
    } else {
      mediaView.setVisibility(View.GONE);
      mainImageView.setImageDrawable(
        nativeAppInstallAd.getImages().get(0).getDrawable());
    }
    adView.setNativeAd(nativeAppInstallAd);
  }

  /**
   * Fills a freshly inflated NativeContentAdView. It shows an image only when the list is not
   * empty and hides a missing logo.
   */
  private void bindContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {

    adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
    ((TextView) adView.findViewById(R.id.contentad_headline))
      .setText(nativeContentAd.getHeadline());
    ((TextView) adView.findViewById(R.id.contentad_body))
      .setText(nativeContentAd.getBody());
    ((TextView) adView.findViewById(R.id.contentad_call_to_action))
      .setText(nativeContentAd.getCallToAction());
    ((TextView) adView.findViewById(R.id.contentad_headline)).setSelected(true);

    List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

    if (images.size() > 0) {
      ((ImageView) adView.findViewById(R.id.contentad_image))
        .setImageDrawable(images.get(0).getDrawable());
    }

    com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();

    if (logoImage == null) {
      // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift when there
      // is no logo.
      adView.findViewById(R.id.contentad_logo).setVisibility(View.INVISIBLE);
    } else {
      ((ImageView) adView.findViewById(R.id.contentad_logo))
        .setImageDrawable(logoImage.getDrawable());
      adView.findViewById(R.id.contentad_logo).setVisibility(View.VISIBLE);
    }
    adView.setNativeAd(nativeContentAd);
  }

  /**
   * Fills the shared views from the campaign; registerView links clickArea to this particular
   * campaign.
   */
  private void bindMobvistaCampaign(MvNativeHandler nativeHandler, Campaign campaign) {
    ctaView.setText(campaign.getAdCall());
    titleView.setText(campaign.getAppName());
    titleView.setSelected(true);
    bodyView.setText(campaign.getAppDesc());
    Picasso.with(this).load(campaign.getIconUrl()).fit().centerCrop()
     .into(iconImage);
    Picasso.with(this).load(campaign.getImageUrl()).fit().centerCrop()
     .into(bannerImage);
    nativeHandler.registerView(clickArea, campaign);
  }

  /**
   * The three fades run one after another, about three seconds in total (3 × 1000 ms). The end
   * listener then, unless back has finished the splash, either proceeds at once or, if the policy
   * has not been agreed, plays a second sequence that fades in the policy text and then the start
   * button.
   */
  private void playIntroAnimation() {
    tvPolicy.setText(DeviceUtils.fromHtml(getString(R.string.splash_policy)));
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator iconAnimation = createFadeInAnimator(layoutIcon);
    ObjectAnimator titleAnimation = createFadeInAnimator(tvAppName);
    ObjectAnimator sloganAnimation = createFadeInAnimator(tvSlogan);
    animatorSet.playSequentially(iconAnimation, titleAnimation, sloganAnimation);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animator) {
        // Back during the intro finishes the splash; then no next screen opens.
        if (isFinishing()) {
          return;
        }
        // Defaults to false, so the first launch always waits on the start button, and
        // onTvStartClicked then stores true.
        boolean isAgreed = PrefsHelper.getBoolean("agree_policy", false);
        if (isAgreed) {
          proceedAfterSplash();
        } else {
          AnimatorSet policyAnim = new AnimatorSet();
          policyAnim.playSequentially(createFadeInAnimator(tvPolicy),
            createFadeInAnimator(tvStart));
          policyAnim.start();
        }
      }
    });
    animatorSet.start();
  }

  /**
   * Inflates the ad stub once; a ViewStub can be inflated only a single time. The views it needs
   * are cached into fields, the skip button is wired to goNext, and the ad layout is hidden again
   * until proceedAfterSplash decides to show it.
   */
  private void initAdViews() {
    View inflatedView = adView.inflate();
    adContainer = (LinearLayout) inflatedView.findViewById(R.id.layout_ad);
    bannerImage = (ImageView) inflatedView.findViewById(R.id.native_banner_view);
    adChoicesContainer = (LinearLayout) inflatedView.findViewById(R.id.native_adchoice_view);
    iconImage = (ImageView) inflatedView.findViewById(R.id.native_ad_icon);
    titleView = (TextView) inflatedView.findViewById(R.id.native_ad_title);
    bodyView = (TextView) inflatedView.findViewById(R.id.native_ad_body);
    // Looked up on the activity instead of inflatedView; this works because inflation has already
    // placed the ad layout in the activity's hierarchy.
    ctaView = (TextView) findViewById(R.id.tv_native_cta);
    clickArea = (ImageView) findViewById(R.id.native_cta);
    inflatedView.findViewById(R.id.action_skip)
                .setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    goNext();
                  }
                });
    adView.setVisibility(View.GONE);
  }

  /**
   * Chooses the next step by priority: a loaded interstitial comes first, then a loaded native ad,
   * then goNext. For example, in interstitial mode with the ad not yet loaded, nativeAdLoaded is
   * still false, so goNext runs at once.
   */
  private void proceedAfterSplash() {
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.showAd();
      interstitialShown = true;
      // Hides the splash content behind the interstitial; once the user comes back, onResume sees
      // interstitialShown and moves on.
      mViewRoot.setVisibility(View.GONE);
    } else if (nativeAdLoaded) {
      splashView.setVisibility(View.GONE);
      adView.setVisibility(View.VISIBLE);
    } else {
      goNext();
    }
  }

  /**
   * The first time, show_tip is false, so it is set and the tip screen opens with first=true.
   * Later launches open MainActivity. Both branches call finish, so back does not return to the
   * splash.
   */
  private void goNext() {
    if (!PrefsHelper.getBoolean("show_tip", false)) {
      PrefsHelper.putBoolean("show_tip", true);
      startActivity(new Intent(SplashActivity.this, UserTipActivity.class).putExtra(
        "first", true));
      finish();
    } else {
      openActivity(MainActivity.class);
      finish();
    }
  }


  /**
   * Maps the configured splash label to a type. A type other than interstitial, icon or text loads
   * nothing here, while the Mobvista load always runs.
   */
  private void loadAds() {
    adConfig = AdPreferences.getInstance(this);
    switch (AdTypes.AdType.fromLabel(adConfig.getSplashType())) {
      case INTERSTITIAL:
        loadInterstitialAd();
        break;
      case ICON:
      case TEXT:
        loadNativeAd();
        break;
    }

    AdHelper.loadMobvistaAds(this);
  }

  /**
   * Both network switches and placements come from the nt_splash_text keys. Each typed onAdLoaded
   * overload binds its network's ad, and the argument-less overload raises the flag that
   * proceedAfterSplash checks.
   */
  private void loadNativeAd() {
    NativeAdManager nativeAdManager =
      new NativeAdManager.Builder(this).setAdmobEnabled(adConfig.getGadBoolean("nt_splash_text_live"))
                                       .setFanEnabled(adConfig
                                         .getFanBoolean("nt_splash_text_live"))
                                       .setAdmobPlacementId(adConfig
                                         .getGadStringOrEmpty("nt_splash_text"))
                                       .setFanPlacementId(adConfig
                                         .getFanStringOrEmpty("nt_splash_text"))
                                       .setYmPlacementId("YOUR_YM_SLOT_ID")
                                       .setDuPlacementId("YOUR_DU_PLACEMENT_ID")
                                       .setMobvistaPlacementId("YOUR_MOBVISTA_UNIT_ID")
                                       .setProviders(adConfig.getAdnPriority())
                                       .setAdRequest(AdHelper.buildTestAdRequest())
                                       .setListener(new AdCallbackAdapter() {
                                         @Override
                                         public void onAdEmpty() {
                                           // Leads the next onResume to call goNext.
                                           adLoadCompleted = true;
                                         }

                                         @Override
                                         public void onAdFailed(BaseAd ad, String errorMsg, int errorCode) {
                                           Log.d("", "Load Ad Error");
                                         }

                                         @Override
                                         public void onAdLoaded(CTAdvanceNative nativeAd) {
                                           super.onAdLoaded(nativeAd);
                                           bindCtaAd(nativeAd);
                                         }

                                         @Override
                                         public void onAdLoaded(DuNativeAd nativeAd) {
                                           super.onAdLoaded(nativeAd);
                                           bindDuNativeAd(nativeAd);
                                         }

                                         @Override
                                         public void onAdLoaded(NativeAd nativeAd) {
                                           super.onAdLoaded(nativeAd);
                                           bindFacebookAd(nativeAd);
                                         }

                                         @Override
                                         public void onAdLoaded(
                                           com.google.android.gms.ads.formats.NativeAd nativeAd) {
                                           super.onAdLoaded(nativeAd);
                                           // AdMob delivers either an app-install ad or a content
                                           // ad. Each is given its own layout, bound, and then
                                           // replaces whatever adContainer held.
                                           if (nativeAd instanceof NativeAppInstallAd) {
                                             NativeAppInstallAdView adview =
                                               (NativeAppInstallAdView) getLayoutInflater().inflate(
                                                 R.layout.splash_am_ad_app, null);
                                             adview.setLayoutParams(
                                               new LinearLayout.LayoutParams(
                                                 LinearLayout.LayoutParams.MATCH_PARENT,
                                                 LinearLayout.LayoutParams.MATCH_PARENT));
                                             bindAppInstallAd((NativeAppInstallAd) nativeAd,
                                               adview);
                                             adContainer.removeAllViews();
                                             adContainer.addView(adview,
                                               new LinearLayout.LayoutParams(
                                                 LinearLayout.LayoutParams.MATCH_PARENT,
                                                 LinearLayout.LayoutParams.MATCH_PARENT));
                                           } else {
                                             NativeContentAdView adview =
                                               (NativeContentAdView) getLayoutInflater().inflate(R.layout.splash_am_ad, null);
                                             adview.setLayoutParams(
                                               new LinearLayout.LayoutParams(
                                                 LinearLayout.LayoutParams.MATCH_PARENT,
                                                 LinearLayout.LayoutParams.MATCH_PARENT));
                                             bindContentAd((NativeContentAd) nativeAd, adview);
                                             adContainer.removeAllViews();
                                             adContainer.addView(adview,
                                               new LinearLayout.LayoutParams(
                                                 LinearLayout.LayoutParams.MATCH_PARENT,
                                                 LinearLayout.LayoutParams.MATCH_PARENT));
                                           }
                                         }

                                         @Override
                                         public void onAdLoaded(Campaign campaign,
                                                                MvNativeHandler handler) {
                                           super.onAdLoaded(campaign,handler);
                                           bindMobvistaCampaign(handler,campaign);
                                         }

                                         @Override
                                         public void onAdLoaded() {
                                           nativeAdLoaded = true;
                                         }
                                       }).build();
    nativeAdManager.loadAd();
  }

  /**
   * Uses the it_splash keys. Only AdMob and Facebook can be turned on here; the Du, Ym and
   * Mobvista networks are explicitly disabled.
   */
  private void loadInterstitialAd() {
    interstitialAd = new AdManager.Builder(this).setAdRequest(
      AdHelper.buildTestAdRequest()).setAdMobPlacement(
      adConfig.getGadStringOrEmpty("it_splash")).setAdMobEnabled(
      adConfig.getGadBoolean("it_splash_live")).setFacebookPlacement(
      adConfig.getFanStringOrEmpty("it_splash")).setFacebookEnabled(
      adConfig.getFanBoolean("it_splash_live")).setDuEnabled(false).setYmEnabled(
      false).setMobvistaEnabled(false).setAdRequest(
      AdHelper.buildTestAdRequest()).build();
    interstitialAd.loadAd();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  public void onBackPressed() {
    // While the ad layout counts as shown, back skips straight to the next screen instead of
    // closing the app.
    if (adContainer.isShown()) {
      goNext();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * The order matters: initAdViews must run before loadAds, because ad callbacks write into the
   * views and adContainer it sets up.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UninstallTracker.getInstance(this).refreshPackages();
    setupWindow();
    playIntroAnimation();
    initAdViews();
    loadAds();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Continue to the next screen when coming back after an ad.
    if (adLoadCompleted) {
      adLoadCompleted = false;
      goNext();
    }
    // interstitialShown becomes true only after showAd, so coming back from the interstitial leads
    // on. On the first resume, both flags are false and nothing happens.
    if (interstitialAd != null) {
      if (interstitialShown) {
        goNext();
      }
    }
  }

  @OnClick(R.id.tv_policy)
  public void onTvPolicyClicked() {
    super.openActivity(PolicyActivity.class);
  }

  /**
   * Turns on the caller SDK and records policy consent before storing agree_policy, so later
   * launches skip the policy step, then continues as if the intro had ended.
   */
  @OnClick(R.id.tv_start)
  public void onTvStartClicked() {
    RenreLixSDKHelper.enable();
    RenreLixSDKHelper.setPrivacyPolicyState(true);
    PrefsHelper.putBoolean("agree_policy", true);
    proceedAfterSplash();
  }
}
