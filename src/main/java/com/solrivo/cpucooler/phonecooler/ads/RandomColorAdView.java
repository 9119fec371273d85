/*
 * A card-style native ad view that starts hidden, shows a randomly chosen coloured gradient, and
 * fills one shared set of title, description, icon, banner and action views from whichever ad
 * network answers. loadAd builds a NativeAdManager from the caller's placement ids and flags plus
 * the provider priority stored in AdPreferences. Its listener routes each network's ad object to a
 * bind method that copies the fields and registers the action text as the click target. Through
 * AdCallbackAdapter, every successful load first reaches the no-argument onAdLoaded, so the
 * dismiss listener fires before the views are filled. playEntranceAnimation is the only thing that
 * makes the card visible.
 */
package com.solrivo.cpucooler.phonecooler.ads;

import ad.sama.adlibrary.nativead.NativeAdManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.squareup.picasso.Picasso;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;

import java.util.Random;

import org.common.view.util.ViewFinder;

public class RandomColorAdView extends RelativeLayout {

    private Random random = new Random();

    /**
     * random.nextInt(4) in initViews indexes this array, so the bound there must change if the
     * number of colours changes.
     */
    private int[] backgroundColors = new int[] {
            R.drawable.ad_ic_banner_color_blue,
            R.drawable.ad_ic_banner_color_green,
            R.drawable.ad_ic_banner_color_red,
            R.drawable.ad_ic_banner_color_violet,
    };

    /**
     * These views are looked up once in initViews. Each later bind overwrites their content, so
     * the most recent ad wins.
     */
    private ImageView bannerImage;
    private ImageView iconImage;
    private TextView titleText;
    private TextView descText;
    private TextView actionText;
    private ViewGroup adChoicesContainer;
    private ViewGroup adContainer;
    /**
     * For AdMob ads this layout is moved inside the AdMob native ad view, so that view wraps the
     * visible card.
     */
    private ViewGroup rootLayout;


    public RandomColorAdView(Context context) {
        super(context);
        initViews();
    }

    public RandomColorAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RandomColorAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The view is inflated without a parent and attached by addView below, with full width and
        // wrapped height.
        View v = inflate(getContext(), R.layout.view_ad_random_background, null);
        // If any lookup or the colour pick throws, the error is only printed. Fields after the
        // failing one stay null, and the view is still added and hidden.
        try {
            rootLayout = ViewFinder.find(v, R.id.layout_ad_root); // Ad root layout
            adContainer = ViewFinder.find(v, R.id.ad_container);  // Ad container layout
            bannerImage = ViewFinder.find(v, R.id.iv_ad_banner);
            ImageView gradient = ViewFinder.find(v, R.id.iv_ad_gradient);
            adChoicesContainer = ViewFinder.find(v, R.id.native_ad_fb_adchoice);
            iconImage = ViewFinder.find(v, R.id.iv_ad_icon);
            titleText = ViewFinder.find(v, R.id.tv_ad_title);
            descText = ViewFinder.find(v, R.id.tv_ad_content);
            actionText = ViewFinder.find(v, R.id.tv_ad_action);

            // Selecting the title allows it to scroll if the layout gives it marquee ellipsizing.
            titleText.setSelected(true);

            gradient.setImageResource(backgroundColors[random.nextInt(4)]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(v, lp);
        // The view stays gone until playEntranceAnimation. A loaded ad alone never shows it.
        setVisibility(View.GONE);
    }

    /**
     * Makes the view visible, fades it in over 100 ms, and slides it down into place over 1000 ms.
     * Fill-after keeps the end state once the animations finish.
     */
    public void playEntranceAnimation() {
        AlphaAnimation fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeAnimation.setInterpolator(new DecelerateInterpolator(1.0F));
        fadeAnimation.setDuration(100);
        fadeAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(true);
        // Y offsets are fractions of the view's own height. A 200 px tall view starts 120 px above
        // its resting place (-0.6) and ends at 0.
        TranslateAnimation slideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.6f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slideAnimation.setInterpolator(new DecelerateInterpolator(1.0F));
        slideAnimation.setDuration(1000);
        slideAnimation.setFillAfter(true);
        animationSet.addAnimation(fadeAnimation);
        animationSet.addAnimation(slideAnimation);
        setVisibility(View.VISIBLE);
        startAnimation(animationSet);
    }

    public void loadAd(String fbPlacementId, String admobPlacementId, boolean loadFb,
                       boolean loadGad, final DismissListener dismissListener) {
        // Without a network connection nothing is requested, the view stays hidden, and the
        // dismiss listener is never called.
        if (DeviceUtils.isNetworkConnected(getContext())) {
            // loadFb and loadGad switch the Facebook and AdMob sources on or off. The provider
            // order comes from stored preferences and is an empty string when unset.
            new NativeAdManager.Builder(getContext())
                    .setAdmobEnabled(loadGad)
                    .setFanEnabled(loadFb)
                    .setAdmobPlacementId(admobPlacementId)
                    .setFanPlacementId(fbPlacementId)
                    .setYmPlacementId("YOUR_YM_PLACEMENT_ID")
                    .setDuPlacementId("YOUR_DU_PLACEMENT_ID")
                    .setMobvistaPlacementId("YOUR_MOBVISTA_UNIT_ID")
                    .setProviders(AdPreferences.getInstance(getContext()).getAdnPriority())
                    .setAdRequest(AdHelper.buildTestAdRequest())
                    .setListener(new AdCallbackAdapter() {

                        @Override
                        public void onAdLoaded(CTAdvanceNative ad) {
                            // The super call runs the adapter's funnel into the no-argument
                            // onAdLoaded overridden below, which fires the dismiss listener before
                            // this bind.
                            super.onAdLoaded(ad);
                            bindCloudTechAd(ad);
                        }

                        @Override
                        public void onAdLoaded(DuNativeAd ad) {
                            super.onAdLoaded(ad);
                            bindDuAd(ad);
                        }

                        @Override
                        public void onAdLoaded(NativeAd ad) {
                            super.onAdLoaded(ad);
                            bindFacebookAd(ad);
                        }

                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.formats.NativeAd ad) {
                            super.onAdLoaded(ad);
                            // Any AdMob ad that is not an app-install ad is treated as a content
                            // ad.
                            if (ad instanceof NativeAppInstallAd) {
                                NativeAppInstallAd installAd = (NativeAppInstallAd) ad;
                                // Show the app install ad.
                                NativeAppInstallAdView adView = new NativeAppInstallAdView(getContext());
                                titleText.setText(installAd.getHeadline());
                                titleText.setSelected(true);
                                descText.setText(installAd.getBody());
                                actionText.setText(installAd.getCallToAction());
                                // The install-ad icon is used without a null check. The banner is
                                // set only when at least one image exists, otherwise the previous
                                // image remains.
                                iconImage.setImageDrawable(installAd.getIcon().getDrawable());
                                // Some assets are not guaranteed to be in every NativeAppInstallAd.
                                if (installAd.getImages() != null && !installAd.getImages().isEmpty()) {
                                    bannerImage.setImageDrawable(installAd.getImages().get(0).getDrawable());
                                }
                                // The container is cleared first, so it holds only the newest
                                // AdMob view, and the action text is registered as its click
                                // target.
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                adView.setCallToActionView(actionText);
                                adView.setNativeAd(ad);
                                adView.addView(rootLayout);
                            } else {
                                NativeContentAd contentAd = (NativeContentAd) ad;
                                // Show the content ad.
                                NativeContentAdView adView = new NativeContentAdView(getContext());
                                titleText.setText(contentAd.getHeadline());
                                titleText.setSelected(true);
                                descText.setText(contentAd.getBody());
                                actionText.setText(contentAd.getCallToAction());
                                // Some assets are not guaranteed to be in every NativeContentAd.
                                if (contentAd.getImages() != null && !contentAd.getImages().isEmpty()) {
                                    bannerImage.setImageDrawable(contentAd.getImages().get(0).getDrawable());
                                }
                                // Content ads may lack a logo, so the icon is hidden in that case
                                // rather than left showing an older image.
                                if (contentAd.getLogo() != null) {
                                    iconImage.setVisibility(View.VISIBLE);
                                    iconImage.setImageDrawable(contentAd.getLogo().getDrawable());
                                } else {
                                    iconImage.setVisibility(View.GONE);
                                }
                                adContainer.removeAllViews();
                                adContainer.addView(adView);
                                adView.addView(rootLayout);
                                adView.setCallToActionView(actionText);
                                adView.setNativeAd(ad);
                            }
                        }

                        @Override
                        public void onAdLoaded(Campaign campaign, MvNativeHandler handler) {
                            super.onAdLoaded(campaign, handler);
                            bindMobvistaAd(handler, campaign);
                        }

                        // This is reached through the adapter for every network's successful load,
                        // so the listener can fire once per loaded ad. A null listener is skipped.
                        // The icon, which a content ad without a logo hides, shows again.
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            iconImage.setVisibility(View.VISIBLE);
                            if (dismissListener != null) dismissListener.onDismiss();
                        }
                    })
                    .build()
                    .loadAd();
            // Starts a separate Mobvista load with its own handler built in AdHelper. Nothing here
            // receives its result, and it runs alongside the manager's request.
            AdHelper.loadMobvistaAds(getContext());
        }
    }

    /**
     * The CloudTech SDK fills the icon and large image itself. The AdChoices container is cleared
     * and given a fresh logo image, and only the action text is registered as the click area.
     */
    private void bindCloudTechAd(CTAdvanceNative ad) {
        actionText.setText(ad.getButtonStr());
        titleText.setText(ad.getTitle());
        titleText.setSelected(true);
        descText.setText(ad.getDesc());
        ad.setIconImage(iconImage);
        ad.setLargeImage(bannerImage);
        ImageView logoImage = new ImageView(getContext());
        logoImage.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Picasso.with(getContext()).load(ad.getAdChoiceIconUrl()).into(logoImage);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(logoImage);
        ad.registeADClickArea(actionText); // set click area
    }

    /**
     * Text fields are copied directly, the icon and banner are loaded from the ad's URLs, and the
     * action text is registered for interaction.
     */
    private void bindDuAd(DuNativeAd ad) {
        actionText.setText(ad.getCallToAction());
        titleText.setText(ad.getTitle());
        titleText.setSelected(true);
        descText.setText(ad.getShortDesc());
        Picasso.with(getContext()).load(ad.getIconUrl()).fit().centerCrop().into(iconImage);
        Picasso.with(getContext()).load(ad.getImageUrl()).fit().centerCrop().into(bannerImage);
        ad.registerViewForInteraction(actionText);
    }

    private void bindFacebookAd(NativeAd ad) {
        actionText.setText(ad.getAdCallToAction());
        titleText.setText(ad.getAdTitle());
        titleText.setSelected(true);
        descText.setText(ad.getAdBody());
        // The AdChoices view is added only into an empty container. Once any child is present,
        // whether from an earlier Facebook or CloudTech bind, it is kept as is.
        if (adChoicesContainer.getChildCount() == 0)
            adChoicesContainer.addView(new AdChoicesView(getContext(), ad, true));
        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconImage);
        NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), bannerImage);
        ad.registerViewForInteraction(actionText);
    }

    /**
     * Same pattern as the other binds, using the campaign's app name and description. Clicks are
     * registered with the handler that delivered the campaign.
     */
    private void bindMobvistaAd(MvNativeHandler nativeHandler, Campaign campaign) {
        actionText.setText(campaign.getAdCall());
        titleText.setText(campaign.getAppName());
        titleText.setSelected(true);
        descText.setText(campaign.getAppDesc());
        Picasso.with(getContext()).load(campaign.getIconUrl()).fit().centerCrop().into(iconImage);
        Picasso.with(getContext()).load(campaign.getImageUrl()).fit().centerCrop().into(bannerImage);
        nativeHandler.registerView(actionText, campaign);
    }


    /**
     * Called whenever any network reports a loaded ad, before that ad's fields are bound.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
