/*
 * Shows the result screen after a VPN session: duration, the server's flag and name, and upload
 * and download totals, all read from the launching intent's extras. It also loads one native ad
 * through NativeAdManager, with providers and placements taken from AdPreferences. Whichever
 * network's onAdLoaded overload fires, it picks the matching bind method, and every path fills the
 * same shared title, body, icon, banner and call-to-action views. onCreate shows the connection
 * info first, guarded so bad extras cannot stop the ad request, and then requests the ad.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn;

import ad.sama.adlibrary.nativead.NativeAdManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.ads.AdCallbackAdapter;
import com.solrivo.cpucooler.phonecooler.ads.AdHelper;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.feature.vpn.serverlist.ServerListActivity;
import com.solrivo.cpucooler.phonecooler.feature.vpn.util.CountryFlagHelper;
import com.solrivo.cpucooler.phonecooler.feature.vpn.util.TrafficFormatter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ResultConnectVPNActivity extends BaseActivity {

    @BindView(R.id.tv_hour_number)
    TextView tvHourNumber;
    @BindView(R.id.tv_minute_number)
    TextView tvMinuteNumber;
    @BindView(R.id.tv_second_number)
    TextView tvSecondNumber;
    @BindView(R.id.iv_country_flag)
    ImageView ivCountryFlag;
    @BindView(R.id.tv_data_upload_unit)
    TextView tvUploadSpeedUnit;
    @BindView(R.id.tv_data_upload)
    TextView tvUploadSpeedValue;
    @BindView(R.id.tv_data_download_unit)
    TextView tvDownloadSpeedUnit;
    @BindView(R.id.tv_data_download)
    TextView tvDownloadSpeedValue;
    @BindView(R.id.tv_name_country_connected)
    TextView tvConnectedTo;
    /**
     * Only the Facebook path shows this media view; every other path puts its image in
     * mNativeBanner.
     */
    @BindView(R.id.fb_media_view)
    MediaView mMediaView;
    @BindView(R.id.layout_ad_choice)
    FrameLayout mAdchoiceView;
    @BindView(R.id.iv_ad_banner)
    ImageView mNativeBanner;
    @BindView(R.id.native_cta)
    TextView mBtnCTA;
    @BindView(R.id.native_ad_icon)
    ImageView mNativeIcon;
    @BindView(R.id.native_ad_body)
    TextView mTextBody;
    @BindView(R.id.native_ad_title)
    TextView mTextTitle;

    /**
     * Wrapper around the ad's asset views. The no-argument onAdLoaded makes it visible, and the
     * AdMob path moves it inside the AdMob ad view.
     */
    @BindView(R.id.ad_view)
    View mAdView;

    /**
     * Holder whose contents the AdMob path replaces with its own ad view.
     */
    @BindView(R.id.ad_container)
    ViewGroup mViewAdContainer;

    /**
     * Fills the shared views from a CloudTech ad; the SDK loads the icon and large image into the
     * views it is given.
     */
    private void bindCloudTechAd(CTAdvanceNative ctAdvanceNative) {
        mBtnCTA.setText(ctAdvanceNative.getButtonStr());
        mTextTitle.setText(ctAdvanceNative.getTitle());
        mTextTitle.setSelected(true);
        mTextBody.setText(ctAdvanceNative.getDesc());
        ctAdvanceNative.setIconImage(mNativeIcon);
        ctAdvanceNative.setLargeImage(mNativeBanner);

        // The ad-choices icon arrives only as a URL, so a plain ImageView is built, filled by
        // Picasso and put in place of any earlier ad-choices view.
        ImageView adChoicesView = new ImageView(ResultConnectVPNActivity.this);
        adChoicesView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Picasso.with(ResultConnectVPNActivity.this).load(ctAdvanceNative.getAdChoiceIconUrl()).into(adChoicesView);
        mAdchoiceView.removeAllViews();
        mAdchoiceView.addView(adChoicesView);

        // Only the call-to-action button is registered as the click area, so taps elsewhere on the
        // ad are not counted.
        ctAdvanceNative.registeADClickArea(mBtnCTA);
    }

    private void bindDuAd(DuNativeAd duNativeAd) {
        mBtnCTA.setText(duNativeAd.getCallToAction());
        mTextTitle.setText(duNativeAd.getTitle());
        mTextTitle.setSelected(true);
        mTextBody.setText(duNativeAd.getShortDesc());

        // Du images arrive as URLs and are loaded with fit and centerCrop, so they scale to fill
        // the bounds of each view.
        Picasso.with(ResultConnectVPNActivity.this)
                .load(duNativeAd.getIconUrl())
                .fit()
                .centerCrop()
                .into(mNativeIcon);

        Picasso.with(ResultConnectVPNActivity.this)
                .load(duNativeAd.getImageUrl())
                .fit()
                .centerCrop()
                .into(mNativeBanner);

        // As with the other networks, only the call-to-action button is registered for clicks.
        duNativeAd.registerViewForInteraction(mBtnCTA);
    }

    private void bindFacebookAd(NativeAd nativeAd) {
        mBtnCTA.setText(nativeAd.getAdCallToAction());
        mTextTitle.setText(nativeAd.getAdTitle());
        mTextTitle.setSelected(true);
        mTextBody.setText(nativeAd.getAdBody());

        // The AdChoicesView is added only when the slot is empty, so a repeated Facebook load does
        // not stack a second one.
        if (mAdchoiceView.getChildCount() == 0) {
            AdChoicesView adChoicesView = new AdChoicesView(ResultConnectVPNActivity.this, nativeAd, true);
            mAdchoiceView.addView(adChoicesView);
        }

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), mNativeIcon);

        // For Facebook, the MediaView takes the banner's place: the media view is shown and
        // mNativeBanner is hidden.
        mMediaView.setNativeAd(nativeAd);
        mMediaView.setVisibility(View.VISIBLE);
        mNativeBanner.setVisibility(View.GONE);

        nativeAd.registerViewForInteraction(mBtnCTA);
    }

    /**
     * Fills the shared views from a Mobvista campaign, loads its images by URL, and lets the
     * handler register the call-to-action button for that campaign.
     */
    private void bindMobvistaAd(MvNativeHandler mvNativeHandler, Campaign campaign) {
        mBtnCTA.setText(campaign.getAdCall());
        mTextTitle.setText(campaign.getAppName());
        mTextTitle.setSelected(true);
        mTextBody.setText(campaign.getAppDesc());

        Picasso.with(ResultConnectVPNActivity.this)
                .load(campaign.getIconUrl())
                .fit()
                .centerCrop()
                .into(mNativeIcon);
        Picasso.with(ResultConnectVPNActivity.this)
                .load(campaign.getImageUrl())
                .fit()
                .centerCrop()
                .into(mNativeBanner);

        mvNativeHandler.registerView(mBtnCTA, campaign);
    }

    /**
     * Builds and starts one native ad request. AdMob and Facebook switches and placement ids come
     * from the "nt_result_vpn_live" and "nt_result_vpn" keys, and getAdnPriority supplies the
     * provider order. Each onAdLoaded overload calls super first and then binds its ad type.
     */
    private void loadNativeAd() {
        AdPreferences appConfig = AdPreferences.getInstance(this);
        new NativeAdManager.Builder(this)
                .setAdmobEnabled(appConfig.getGadBoolean("nt_result_vpn_live"))
                .setFanEnabled(appConfig.getFanBoolean("nt_result_vpn_live"))
                .setAdmobPlacementId(appConfig.getGadStringOrEmpty("nt_result_vpn"))
                .setFanPlacementId(appConfig.getFanStringOrEmpty("nt_result_vpn"))
                .setYmPlacementId("YM_PLACEMENT_ID")
                .setDuPlacementId("DU_PLACEMENT_ID")
                .setMobvistaPlacementId("MOBVISTA_PLACEMENT_ID")
                .setProviders(appConfig.getAdnPriority())
                .setAdRequest(AdHelper.buildTestAdRequest())
                .setListener(new AdCallbackAdapter() {
                    @Override
                    public void onAdLoaded(CTAdvanceNative ctAdvanceNative) {
                        super.onAdLoaded(ctAdvanceNative);
                        bindCloudTechAd(ctAdvanceNative);
                    }

                    @Override
                    public void onAdLoaded(DuNativeAd duNativeAd) {
                        super.onAdLoaded(duNativeAd);
                        bindDuAd(duNativeAd);
                    }

                    @Override
                    public void onAdLoaded(NativeAd fbAd) {
                        super.onAdLoaded(fbAd);
                        bindFacebookAd(fbAd);
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.formats.NativeAd admobAd) {
                        super.onAdLoaded(admobAd);
                        // AdMob native ads are either app-install or content ads, and each needs
                        // its own ad view class. Anything that is not an app-install ad is cast to
                        // NativeContentAd.
                        if (admobAd instanceof NativeAppInstallAd) {
                            NativeAppInstallAd install = (NativeAppInstallAd) admobAd;
                            NativeAppInstallAdView adView = new NativeAppInstallAdView(ResultConnectVPNActivity.this);
                            mTextTitle.setText(install.getHeadline());
                            mTextTitle.setSelected(true);
                            mTextBody.setText(install.getBody());
                            mBtnCTA.setText(install.getCallToAction());
                            mNativeIcon.setImageDrawable(install.getIcon().getDrawable());
                            // Only the first image is used; a null or empty list leaves the banner
                            // unchanged.
                            if (install.getImages() != null && !install.getImages().isEmpty())
                                mNativeBanner.setImageDrawable(install.getImages().get(0).getDrawable());

                            // The new AdMob view replaces the container's contents, and mAdView is
                            // then placed inside it, so the asset views sit under the AdMob view.
                            mViewAdContainer.removeAllViews();
                            mViewAdContainer.addView(adView);
                            adView.setCallToActionView(mBtnCTA);
                            adView.setNativeAd(admobAd);
                            adView.addView(mAdView);
                        } else {
                            NativeContentAd content = (NativeContentAd) admobAd;
                            NativeContentAdView adView = new NativeContentAdView(ResultConnectVPNActivity.this);
                            mTextTitle.setText(content.getHeadline());
                            mTextTitle.setSelected(true);
                            mTextBody.setText(content.getBody());
                            mBtnCTA.setText(content.getCallToAction());
                            if (content.getImages() != null && !content.getImages().isEmpty())
                                mNativeBanner.setImageDrawable(content.getImages().get(0).getDrawable());

                            // Content ads may have no logo; in that case the icon is hidden
                            // instead of showing an earlier image.
                            if (content.getLogo() != null) {
                                mNativeIcon.setVisibility(View.VISIBLE);
                                mNativeIcon.setImageDrawable(content.getLogo().getDrawable());
                            } else {
                                mNativeIcon.setVisibility(View.GONE);
                            }

                            mViewAdContainer.removeAllViews();
                            mViewAdContainer.addView(adView);
                            adView.addView(mAdView);
                            adView.setCallToActionView(mBtnCTA);
                            adView.setNativeAd(admobAd);
                        }
                    }

                    @Override
                    public void onAdLoaded(Campaign campaign, MvNativeHandler mvNativeHandler) {
                        super.onAdLoaded(campaign, mvNativeHandler);
                        bindMobvistaAd(mvNativeHandler, campaign);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Makes the ad area visible; the typed overloads above only fill its
                        // contents.
                        mAdView.setVisibility(View.VISIBLE);
                    }
                })
                .build()
                .loadAd();

        // A separate Mobvista load through AdHelper, issued alongside the NativeAdManager request.
        AdHelper.loadMobvistaAds(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result_vpn;
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.bt_action_connect_other_country)
    void connectOtherCountry() {
        // Opens the server list with auto_connect set to true and finishes this screen, so Back
        // does not return here.
        Intent intentServer = new Intent(this, ServerListActivity.class);
        startActivity(intentServer.putExtra("auto_connect", true));
        finish();
    }

    private void showConnectionInfo() {
        // The extras carry "time_used" in milliseconds, "upload_data" and "download_data" in
        // bytes, and "country_code" and "country_name". A launch with no extras throws here, and
        // onCreate catches it.
        Bundle bundle = getIntent().getExtras();
        long timeUsed = bundle.getLong("time_used");
        // Milliseconds are split by subtracting each larger unit. For example, 3,725,000 ms gives
        // hour 1, then 125,000 ms left gives minute 2, then 5,000 ms gives second 5, shown as
        // "01", "02", "05". Hours are not capped, so 100 hours shows as "100".
        long hour = TimeUnit.MILLISECONDS.toHours(timeUsed);
        tvHourNumber.setText(String.format(Locale.getDefault(), "%02d", hour));
        long minute = TimeUnit.MILLISECONDS.toMinutes(timeUsed - TimeUnit.HOURS.toMillis(hour));
        tvMinuteNumber.setText(String.format(Locale.getDefault(), "%02d", minute));
        long second = TimeUnit.MILLISECONDS.toSeconds(timeUsed - TimeUnit.HOURS.toMillis(hour) - TimeUnit.MINUTES.toMillis(minute));
        tvSecondNumber.setText(String.format(Locale.getDefault(), "%02d", second));
        ivCountryFlag.setImageResource(CountryFlagHelper.getFlagResource(bundle.getString("country_code")));
        // formatBytes returns a pair of value and unit, which go into separate text views.
        String[] txtUploadTotal = TrafficFormatter.formatBytes(bundle.getLong("upload_data", 0));
        tvUploadSpeedValue.setText(txtUploadTotal[0]);
        tvUploadSpeedUnit.setText(txtUploadTotal[1]);
        String[] txtDownloadTotal = TrafficFormatter.formatBytes(bundle.getLong("download_data", 0));
        tvDownloadSpeedValue.setText(txtDownloadTotal[0]);
        tvDownloadSpeedUnit.setText(txtDownloadTotal[1]);
        try {
            String serverName;
            // An empty country name stands for a random server and is replaced by a localized
            // label. A missing name throws on length(), which the catch absorbs, leaving the view
            // as it was.
            if (bundle.getString("country_name").length() == 0) {
                serverName = getString(R.string.server_list_random_server);
            } else {
                serverName = bundle.getString("country_name");
            }
            tvConnectedTo.setText(serverName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wrapped so that bad or missing extras only skip the info display and the ad load below
        // still runs.
        try {
            showConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadNativeAd();
    }
}
