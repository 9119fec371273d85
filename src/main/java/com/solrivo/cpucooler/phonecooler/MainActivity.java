/*
 * Drives the home screen. On creation it binds views, builds the drawer menu, and prepares an
 * interstitial for the scan button; when the device is online it also checks for an app update and
 * loads a native ad. On each onResume it reads an estimated temperature, clamps it, and passes it
 * to refreshTemperature. That method may swap in random values based on timestamps and flags kept
 * in PrefsHelper, then paints either the great state or the overheat state. The is_hot flag
 * written by those two states feeds the next refresh, and onDestroy clears it. Native ads from
 * several networks arrive through one listener and are bound into one shared set of title, body,
 * icon, banner and call-to-action views.
 */
package com.solrivo.cpucooler.phonecooler;

import ad.sama.adlibrary.BaseAd;
import ad.sama.adlibrary.nativead.NativeAdManager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.selleto.android.SelletoProperties;
import com.selleto.plugin.updateapp.CustomAppUpdater;
import com.selleto.plugin.updateapp.http.AsyncUpdateRequestListener;
import com.selleto.plugin.updateapp.model.UpdateAppInfo;
import com.jaredrummler.android.device.DeviceName;
import com.squareup.picasso.Picasso;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.solrivo.cpucooler.phonecooler.ads.AdCallbackAdapter;
import com.solrivo.cpucooler.phonecooler.ads.AdHelper;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.cooling.NetworkUtils;
import com.solrivo.cpucooler.phonecooler.cooling.TemperatureEstimator;
import com.solrivo.cpucooler.phonecooler.cooling.UpdateDialog;
import com.solrivo.cpucooler.phonecooler.feature.deviceinfo.DeviceInfoActivity;
import com.solrivo.cpucooler.phonecooler.feature.history.HistoryActivity;
import com.solrivo.cpucooler.phonecooler.feature.menu.MenuAdapter;
import com.solrivo.cpucooler.phonecooler.feature.others.AboutActivity;
import com.solrivo.cpucooler.phonecooler.feature.others.HelpActivity;
import com.solrivo.cpucooler.phonecooler.feature.rate.RateDialog;
import com.solrivo.cpucooler.phonecooler.feature.scanapp.ScanActivity;
import com.solrivo.cpucooler.phonecooler.feature.setting.SettingActivity;
import com.solrivo.cpucooler.phonecooler.feature.vpn.VPNActivity;
import com.solrivo.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import com.solrivo.cpucooler.phonecooler.popup.ButtonClickListener;
import com.solrivo.cpucooler.phonecooler.popup.DialogMain;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

public class MainActivity extends BaseActivity implements DuoMenuView.OnMenuClickListener {

    /**
     * openMenuItem maps these drawer positions to screens, so they must stay in step with the
     * order of the entries loaded from R.array.menuOptions. They are final fields with constant
     * initializers, which makes them compile-time constants; that is what lets openMenuItem use
     * them as switch case labels.
     */
    private final int menuVpnIndex = 0;
    private final int menuDeviceInfoIndex = 1;
    private final int menuWifiBoosterIndex = 2;
    private final int menuHistoryIndex = 3;
    private final int menuSettingIndex = 4;
    private final int menuRateIndex = 5;
    private final int menuHelpIndex = 6;
    private final int menuAboutIndex = 7;

    @BindView(R.id.tv_temp)
    CountAnimationTextView tvTemp;
    @BindView(R.id.iv_temp_unit)
    ImageView ivTempUnit;
    @BindView(R.id.view_margin_gone_when_no_internet)
    View viewUseWhenNoInternet;
    @BindView(R.id.layout_ads)
    ViewGroup mAdView;
    @BindView(R.id.ad_container)
    ViewGroup mViewAdContainer;
    @BindView(R.id.view_gradient_background)
    RelativeLayout viewGradientBackground;
    @BindView(R.id.tv_check_temp)
    TextView tvCheckTemp;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.iv_bottom_background)
    ImageView ivBottomBackground;
    /**
     * The ad views from here down are shared by every network. Each bind method and the AdMob
     * branch write into the same views, so the last ad bound is the one shown.
     */
    @BindView(R.id.iv_ad_icon)
    ImageView mNativeIcon;
    @BindView(R.id.iv_ad_cover_mob)
    ImageView mNativeBanner;
    @BindView(R.id.tv_ad_title)
    TextView mTextTitle;
    @BindView(R.id.tv_ad_call_to_action)
    TextView mBtnCTA;
    @BindView(R.id.tv_ad_body)
    TextView mTextBody;
    /**
     * Holds the network's choice icon. bindCtaAd replaces its children, bindFacebookAd adds a view
     * only when it is empty, and the no-argument onAdLoaded empties it.
     */
    @BindView(R.id.layout_ad_adchoice)
    LinearLayout mViewFbAdChoice;
    /**
     * Only the Facebook path shows this MediaView. The other networks hide it and show
     * mNativeBanner instead.
     */
    @BindView(R.id.mv_ad_media_fb)
    MediaView mvAdBanner;
    @BindView(R.id.tv_phone_device)
    TextView tvPhoneDevice;
    @BindView(R.id.tv_name_device)
    TextView tvNameDevice;

    private ArrayList<String> menuOptions = new ArrayList<>();
    /**
     * Set when the scan interstitial is shown. The next onResume, reached after the ad closes,
     * clears it and opens ScanActivity instead of refreshing the temperature.
     */
    private boolean scanAdPending;
    private RateDialog rateDialog;
    private DrawerViews drawerViews;
    /**
     * Used only to delay menu navigation by 300 ms in the menu click callback.
     */
    private Handler handler = new Handler();
    private AdPreferences adConfig;
    private InterstitialAd interstitialAd;
    private boolean initFlag = false;
    /**
     * True for 2000 ms after a qualifying back press; a second press inside that window finishes
     * the activity.
     */
    private boolean exitPending = false;
    /**
     * Copied from the open_first_app preference on every onResume. When it is false,
     * refreshTemperature replaces the estimate with a reading of 38 to 41.
     */
    private boolean firstOpenApp;
    /**
     * Kept per instance, so while is_rate is still false the rate dialog takes the first back
     * press once each time this activity is created.
     */
    private boolean firstBackRate = true;
    private com.dynamitechetan.flowinggradient.FlowingGradientClass gradientHelper;

    public MainActivity() {
        gradientHelper = new com.dynamitechetan.flowinggradient.FlowingGradientClass();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Decides both the number shown and the status from the estimate plus several preference
     * timestamps. Example: estimate 45, open_first_app true, last forced reading 30 minutes ago,
     * is_hot false, last cooling 60 s ago. The temperature stays 45 through both forcing checks,
     * justCooling is true, so isGreat is true and the value is redrawn as 35 to 37.
     */
    private void refreshTemperature(double temperature) {
        Random random = new Random();
        // nextInt(4) yields 0 to 3, so the forced value is 38 to 41. The time of this forced
        // reading is stamped.
        if (!firstOpenApp) {
            temperature = random.nextInt(4) + 38;
            PrefsHelper.put("open_hot_temp", System.currentTimeMillis());
        }
        // A missing open_hot_temp reads as 0, which makes the gap huge, so the hour test passes.
        // Right after the stamp above the gap is near zero, so in that case only is_hot can force
        // a second draw.
        long openHot = PrefsHelper.get("open_hot_temp", 0L);
        boolean isOpenHot = Math.abs(System.currentTimeMillis() - openHot) >= 60 * 60 * 1000;
        boolean isHot = PrefsHelper.get("is_hot", false);
        // A gap of at least one hour (3,600,000 ms) since the last forced reading, or an overheat
        // shown last time, forces 38 to 41 again. This is how is_hot, set by showOverheatStatus,
        // keeps the next reading hot.
        if (isOpenHot || isHot) {
            temperature = random.nextInt(4) + 38;
            PrefsHelper.put("open_hot_temp", System.currentTimeMillis());
        }
        long timeCooling = PrefsHelper.get("last_time_cooling", 0L);
        // Math.abs means a stamp lying in the future also counts by its distance. A missing stamp
        // reads as 0 and is never recent.
        long distanceTimeCooling = Math.abs(System.currentTimeMillis() - timeCooling);
        long timeIsCool = PrefsHelper.get("last_time_is_cool", 0L);
        long distanceTimeIsCool = Math.abs(System.currentTimeMillis() - timeIsCool);
        // A cooling run or cool state within the last 180,000 ms counts as recent.
        boolean justCooling = distanceTimeCooling < 180 * 1000;
        boolean justIsCool = distanceTimeIsCool < 180 * 1000;

        boolean lowTemp = temperature < 38;
        // The status is great if the value is under 38 or a cooling event was recent, even when
        // the value itself is high.
        boolean isGreat = lowTemp || justCooling || justIsCool;

        PrefsHelper.put("status_great", isGreat);
        // Shortly after a cooling run, show a cooled-down temperature.
        if (!lowTemp && (justCooling || justIsCool)) {
            // nextInt(3) yields 0 to 2, so the shown value is 35 to 37. The status_great flag
            // stored above was already computed from the higher value.
            temperature = new Random().nextInt(3) + 35;
        }
        // Stored in Celsius as an int. A fractional estimate is truncated, so 37.9 becomes 37.
        PrefsHelper.put("temperature", (int) temperature);
        showTemperature((int) temperature);
        if (isGreat) {
            showGreatStatus();
        } else {
            showOverheatStatus();
        }
    }

    /**
     * Called with -1 when the intent carries no notify_dismiss.id extra.
     */
    private void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Fills the shared views from a CTAdvanceNative and shows mNativeBanner in place of the
     * MediaView. It hands the icon and large-image views to the ad object itself. Only the
     * call-to-action button is registered for clicks.
     */
    private void bindCtaAd(CTAdvanceNative ctAdvanceNative) {
        mBtnCTA.setText(ctAdvanceNative.getButtonStr());
        mBtnCTA.setSelected(true);
        mTextTitle.setText(ctAdvanceNative.getTitle());
        mTextTitle.setSelected(true);
        mvAdBanner.setVisibility(View.GONE);
        mNativeBanner.setVisibility(View.VISIBLE);
        mTextBody.setText(ctAdvanceNative.getDesc());
        ctAdvanceNative.setIconImage(mNativeIcon);
        ctAdvanceNative.setLargeImage(mNativeBanner);
        ImageView imgChoice = new ImageView(MainActivity.this);
        imgChoice.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Picasso.with(MainActivity.this).load(ctAdvanceNative.getAdChoiceIconUrl()).into(imgChoice);

        // The new ImageView replaces any choice view left in the container by an earlier ad.
        mViewFbAdChoice.removeAllViews();
        mViewFbAdChoice.addView(imgChoice);

        ctAdvanceNative.registeADClickArea(mBtnCTA);
    }

    /**
     * Follows the same layout as the other non-Facebook networks: mNativeBanner is shown, the icon
     * and cover are requested from the ad's URLs, and only the call-to-action button is
     * registered. The choice container is left untouched here.
     */
    private void bindDuAd(DuNativeAd duNativeAd) {
        mBtnCTA.setText(duNativeAd.getCallToAction());
        mBtnCTA.setSelected(true);
        mTextTitle.setText(duNativeAd.getTitle());
        mTextTitle.setSelected(true);
        mvAdBanner.setVisibility(View.GONE);
        mNativeBanner.setVisibility(View.VISIBLE);
        mTextBody.setText(duNativeAd.getShortDesc());

        Picasso.with(MainActivity.this).load(duNativeAd.getIconUrl()).fit().centerCrop().into(mNativeIcon);
        Picasso.with(MainActivity.this).load(duNativeAd.getImageUrl()).fit().centerCrop().into(mNativeBanner);
        duNativeAd.registerViewForInteraction(mBtnCTA);
    }

    /**
     * The only bind path that shows the MediaView. An AdChoicesView is added only when the
     * container is empty, so repeated loads do not stack several of them.
     */
    private void bindFacebookAd(NativeAd nativeAd) {
        mBtnCTA.setText(nativeAd.getAdCallToAction());
        mBtnCTA.setSelected(true);
        mTextTitle.setText(nativeAd.getAdTitle());
        mTextTitle.setSelected(true);
        mTextBody.setText(nativeAd.getAdBody());

        if (mViewFbAdChoice.getChildCount() == 0) {
            mViewFbAdChoice.addView(new AdChoicesView(MainActivity.this, nativeAd, true));
        }

        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, mNativeIcon);

        // Download and display the cover image.
        mvAdBanner.setNativeAd(nativeAd);
        mvAdBanner.setVisibility(View.VISIBLE);
        mNativeBanner.setVisibility(View.GONE);

        // Register the Call to Action view to allow it to respond to clicks.
        nativeAd.registerViewForInteraction(mBtnCTA);
    }

    /**
     * The parameter named handler shadows the Handler field of the same name within this method.
     * Clicks are registered through the MvNativeHandler that arrived with the campaign.
     */
    private void bindMobvistaAd(MvNativeHandler handler, Campaign campaign) {
        mBtnCTA.setText(campaign.getAdCall());
        mBtnCTA.setSelected(true);
        mTextTitle.setText(campaign.getAppName());
        mTextTitle.setSelected(true);
        mTextBody.setText(campaign.getAppDesc());
        mvAdBanner.setVisibility(View.GONE);
        mNativeBanner.setVisibility(View.VISIBLE);
        Picasso.with(MainActivity.this).load(campaign.getIconUrl()).fit().centerCrop().into(mNativeIcon);
        Picasso.with(MainActivity.this).load(campaign.getImageUrl()).fit().centerCrop().into(mNativeBanner);

        handler.registerView(mBtnCTA, campaign);
    }

    /**
     * When offline it hides the ad area; when online it starts a full native ad load. It is called
     * from setup and again from onAdEmpty, where an online device triggers another loadNativeAd.
     */
    private void updateAdsForNetwork(boolean isNetwork) {
        if (!isNetwork) {
            setAdVisible(false);
        } else {
            loadNativeAd();
        }
    }

    /**
     * Passes the status drawable, the gradient background view and 4000 to the single
     * gradientHelper built in the constructor, then calls start() on the result. The same instance is
     * reused on every status change.
     */
    private void applyGradient(int colorBackground) {
        gradientHelper.setBackgroundResource(colorBackground)
                .onRelativeLayout(viewGradientBackground)
                .setTransitionDuration(4000)
                .start();
    }

    /**
     * The margin view and the ad layout always share one visibility, and the bottom background
     * image gets the opposite one. So exactly one of the ad area or the background picture is
     * showing.
     */
    private void setAdVisible(boolean isVisible) {
        if (isVisible) {
            viewUseWhenNoInternet.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
            ivBottomBackground.setVisibility(View.GONE);
        } else {
            viewUseWhenNoInternet.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
            ivBottomBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts only for display when temperature_unit is 1; the stored value stays in Celsius. The
     * number counts up from 0 over 2000 ms, and the unit icon follows the same flag.
     */
    private void showTemperature(int temperature) {
        boolean isFahrenheit = PrefsHelper.get("temperature_unit", 0) == 1;
        if (isFahrenheit) {
            temperature = DeviceUtils.celsiusToFahrenheit(temperature);
        }
        tvTemp.setAnimationDuration(2000L).countAnimation(0, temperature);
        ivTempUnit.setImageResource(isFahrenheit ? R.drawable.main_ic_unit_f : R.drawable.main_ic_unit_c);
    }

    @Override
    public void onFooterClicked() {

    }

    @OnClick(R.id.iv_option)
    void onOpenMenu() {
        // Guarded because drawerViews is only created in setupMenu.
        if (drawerViews != null) {
            drawerViews.drawerLayout.openDrawer();
        }
    }

    /**
     * Works in two phases. While the app is unrated, the first back press of this instance only
     * shows the rate dialog. After that, a press arms exitPending and shows a toast, and a second
     * press before the 2000 ms reset runs passes through to super. rateDialog must already exist,
     * which initViews ensures during onCreate.
     */
    @Override
    public void onBackPressed() {
        boolean isRate = PrefsHelper.get("is_rate", false);
        if (!isRate && firstBackRate) {
            firstBackRate = false;
            rateDialog.show();
        } else {
            if (exitPending) {
                super.onBackPressed();
                return;
            }
            exitPending = true;
            Toast.makeText(this, getString(R.string.main_exit_message), Toast.LENGTH_SHORT).show();
            // The posted reset clears the flag after 2000 ms whether or not the user pressed
            // again.
            MainApplication.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * The order matters. adConfig must be set before loadInterstitial reads it, and setup binds
     * the views and creates drawerViews that onResume dereferences.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adConfig = AdPreferences.getInstance(this);
        setup();
        loadInterstitial();
    }


    @Override
    protected void onDestroy() {
        // Clearing is_hot here means the next launch is not forced hot just because an overheat
        // was the last state shown.
        PrefsHelper.put("is_hot", false);
        PrefsHelper.put("is_open_app", false);
        super.onDestroy();
    }

    /**
     * Handles an already-running instance reopened by a new intent; initViews does the same
     * cancellation for the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int notifyId = intent.getIntExtra("notify_dismiss.id", -1);
            cancelNotification(notifyId);
        }
    }

    @Override
    protected void onPause() {
        tvTemp.clearAnimation();
        super.onPause();
    }

    /**
     * open_first_app is reread here so that refreshTemperature sees the current value. drawerViews
     * is used without a null check and relies on setupMenu having run in onCreate. Returning from
     * the scan interstitial skips the temperature refresh and goes straight to ScanActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PrefsHelper.put("is_open_app", true);
        firstOpenApp = PrefsHelper.get("open_first_app", false);
        if (drawerViews.drawerLayout.isDrawerOpen()) {
            drawerViews.drawerLayout.closeDrawer();
        }
        if (scanAdPending) {
            scanAdPending = false;
            openActivity(ScanActivity.class);
        } else {
            loadTemperature();
        }
    }

    // Menu option selected: close the drawer and open the item after a short delay.
    @Override
    public void onOptionClicked(final int position, Object objectClicked) {
        // position is final so the Runnable can capture it. The drawer call below runs at once,
        // while openMenuItem waits 300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMenuItem(position);
            }
        }, 300);
        drawerViews.drawerLayout.closeDrawer();
    }

    /**
     * Positions outside 0 to 7 match no case and do nothing. The rate entry shows the dialog in
     * place instead of starting an activity.
     */
    private void openMenuItem(int position) {
        switch (position) {
            case menuVpnIndex:
                openActivity(VPNActivity.class);
                break;
            case menuDeviceInfoIndex:
                openActivity(DeviceInfoActivity.class);
                break;
            case menuWifiBoosterIndex:
                openActivity(WifiBoosterActivity.class);
                break;
            case menuHistoryIndex:
                openActivity(HistoryActivity.class);
                break;
            case menuSettingIndex:
                openActivity(SettingActivity.class);
                break;
            case menuRateIndex:
                rateDialog.show();
                break;
            case menuHelpIndex:
                openActivity(HelpActivity.class);
                break;
            case menuAboutIndex:
                openActivity(AboutActivity.class);
                break;
        }
    }

    @Override
    public void onHeaderClicked() {

    }

    /**
     * If an interstitial is ready, it is shown and the scan screen is deferred to onResume through
     * scanAdPending. A new ad is requested at once so the next tap can use it. With no
     * interstitial, because it was never created or has not loaded yet, the scan screen opens
     * directly.
     */
    @OnClick(R.id.tv_scan)
    void onScan() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            scanAdPending = true;
            interstitialAd.loadAd(AdHelper.buildTestAdRequest());
        } else {
            openActivity(ScanActivity.class);
        }
    }

    /**
     * The interstitial is created only when the scan placement is live, the unit id returned by
     * getScanInterstitialId is non-empty, and the analytics properties are not restricted. Otherwise
     * interstitialAd stays null and onScan skips the ad.
     */
    private void loadInterstitial() {
        if (adConfig.isScanLive() && !TextUtils.isEmpty(adConfig.getScanInterstitialId())
                && !SelletoProperties.with(this).isRestricted()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adConfig.getScanInterstitialId());
            interstitialAd.loadAd(AdHelper.buildTestAdRequest());
        }
    }

    /**
     * Connectivity is checked once, here at creation. The update check runs only when online, and
     * the ad area is hidden when offline.
     */
    private void setup() {
        initViews();
        setupMenu();
        if (NetworkUtils.isConnected(this)) {
            checkForUpdates();
            updateAdsForNetwork(true);
        } else {
            updateAdsForNetwork(false);
        }
    }

    /**
     * onFetched casts the response to UpdateAppInfo and passes isUpdateFetched as the has-update
     * flag, so the update dialog appears only when that flag is true. Errors are only printed to
     * standard output.
     */
    private void checkForUpdates() {
        new CustomAppUpdater(this).withDevKey("YOUR_SELLETO_DEV_KEY").withListener(new AsyncUpdateRequestListener() {
            public void showUpdate(UpdateAppInfo updateAppInfo, boolean hasNewUpdate) {
                if (hasNewUpdate) {
                    UpdateDialog updateDialog = new UpdateDialog(MainActivity.this);
                    updateDialog.show();
                }
            }

            @Override
            public void onError(int statusCode, String errorDetails) {
                System.out.println("statusCode = " + statusCode);
                System.out.println("errorDetails = " + errorDetails);
            }

            @Override
            public void onFetched(Object updateResponse, boolean isUpdateFetched) {
                showUpdate((UpdateAppInfo) updateResponse, isUpdateFetched);
            }
        }).update();
    }

    /**
     * Runs four steps in order. It clears the notification named by the launch intent, then
     * requests device details and writes the model and name text views from the callback. It
     * starts the pulse animation on the scan button with 4000, and shows the one-time unit dialog.
     * rateDialog is created last, still before any back press or menu tap can use it.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            int notifyId = intent.getIntExtra("notify_dismiss.id", -1);
            cancelNotification(notifyId);
        }
        DeviceName.Request deviceHelper = DeviceName.with(this);
        deviceHelper.request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo deviceInfo, Exception e) {
                String model = deviceInfo.manufacturer;
                String name = deviceInfo.marketName;
                tvPhoneDevice.setText(model);
                tvNameDevice.setText(name);
            }
        });

        WifiBoosterActivity.pulsatorAnamation(tvScan, 4000);

        // show first dialog
        showFirstTempDialog();
        // rate dialog
        rateDialog = new RateDialog(this);
    }

    /**
     * The flag is cleared before the dialog is shown, so it appears only once while that
     * preference is kept, even if dismissed without a choice. Positive stores 1, which
     * showTemperature treats as Fahrenheit, and negative stores 0. Either choice reruns
     * loadTemperature so the display switches units at once.
     */
    private void showFirstTempDialog() {
        boolean first_choose_temp = PrefsHelper.get("first_choose_temp", true);
        if (first_choose_temp) {
            PrefsHelper.put("first_choose_temp", false);
            DialogMain mainDialog = new DialogMain(this);
            mainDialog.setTitle(R.string.dialog_temp_title)
                    .setContent(R.string.dialog_temp_content)
                    .setType(DialogMain.DialogType.DIALOG_TEMP)
                    .setIconRes(R.drawable.main_dialog_ic_top_temperature)
                    .setListener(new ButtonClickListener() {
                        @Override
                        public void onPositive() {
                            PrefsHelper.put("temperature_unit", 1);
                            loadTemperature();
                        }

                        @Override
                        public void onNegative() {
                            PrefsHelper.put("temperature_unit", 0);
                            loadTemperature();
                        }
                    })
                    .show(false);
        }
    }

    /**
     * Only the positive button has an action, which opens WifiBoosterActivity.
     */
    private void showWifiDialog() {
        DialogMain dialog = new DialogMain(this);
        dialog.setTitle(R.string.dialog_wifiboost_title)
                .setPositiveText(R.string.dialog_wifiboost_text_bt)
                .setContent(R.string.dialog_wifiboost_content)
                .setType(DialogMain.DialogType.DIALOG_OTHER)
                .setIconRes(R.drawable.main_dialog_ic_top_wifi)
                .setBackgroundRes(R.drawable.all_selector_button_blue)
                .setListener(new ButtonClickListener() {
                    @Override
                    public void onPositive() {
                        openActivity(WifiBoosterActivity.class);
                    }
                })
                .show(false);
    }

    /**
     * Clamps the estimate to the range 10 to 99 before refreshTemperature; for example, 120
     * becomes 99 and 4.5 becomes 10.
     */
    private void loadTemperature() {
        double estimateTemperature = TemperatureEstimator.getInstance().estimateTemperature();
        if (estimateTemperature > 99) {
            estimateTemperature = 99;
        } else if (estimateTemperature < 10) {
            estimateTemperature = 10;
        }
        refreshTemperature(estimateTemperature);
    }

    /**
     * The wifi dialog shows only when online and either it was never shown or at least four hours
     * (14,400,000 ms) have passed since the last one. Both preferences are then updated, so the
     * next check counts from now. Clearing is_hot stops the next refreshTemperature from forcing a
     * hot reading through that flag.
     */
    private void showGreatStatus() {
        long timeShowDialogWifi = PrefsHelper.get("time_show_wifi", 0L);
        boolean isConnected = NetworkUtils.isConnected(this);
        boolean isShowWifi = (Math.abs(System.currentTimeMillis() - timeShowDialogWifi) >= 4 * 60 * 60 * 1000L) && isConnected;
        boolean firstShowWifi = PrefsHelper.get("first_show_wifi", true) && isConnected;
        if (isShowWifi || firstShowWifi) {
            showWifiDialog();
            PrefsHelper.put("first_show_wifi", false);
            PrefsHelper.put("time_show_wifi", System.currentTimeMillis());
        }
        PrefsHelper.put("is_hot", false);
        applyGradient(R.drawable.main_shape_background_great);
        tvScan.setBackgroundResource(R.drawable.all_selector_button_blue);
        ivBottomBackground.setImageResource(R.drawable.main_ic_background_great);
        tvCheckTemp.setText(R.string.main_status_great);
    }

    /**
     * Setting is_hot makes the next refreshTemperature force a reading of 38 to 41; it still shows
     * great, at 35 to 37, if a cooling event was stamped within 180 s.
     */
    private void showOverheatStatus() {
        PrefsHelper.put("is_hot", true);
        applyGradient(R.drawable.main_shape_background_overheat);
        tvScan.setBackgroundResource(R.drawable.all_selector_button_orange);
        ivBottomBackground.setImageResource(R.drawable.main_ic_background_overheat);
        tvCheckTemp.setText(R.string.main_status_overheat);
    }

    /**
     * Menu titles come from the string array. DrawerViews is built first because the adapter and
     * the toggle both use the views it looks up.
     */
    private void setupMenu() {
        menuOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));
        drawerViews = new DrawerViews();
        setupMenuAdapter();
        setupDrawerToggle();
    }

    private void setupMenuAdapter() {
        MenuAdapter menuAdapter = new MenuAdapter(menuOptions, this);
        drawerViews.menuView.setOnMenuClickListener(this);
        drawerViews.menuView.setAdapter(menuAdapter);
    }

    private void setupDrawerToggle() {
        DuoDrawerToggle drawerToggle = new DuoDrawerToggle(this,
                drawerViews.drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // The toggle is registered as the drawer's listener before syncState() is called on it.
        drawerViews.drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }


    /**
     * AdMob and Facebook are switched on and given placement ids from AdPreferences under the
     * nt_home keys, and provider order comes from getAdnPriority. The listener routes each
     * network's loaded ad to its bind step, hides the ad area on failure, and rechecks
     * connectivity on an empty result. After the manager starts loading, Mobvista ads are also
     * requested through AdHelper.
     */
    private void loadNativeAd() {
        AdPreferences adPrefs = AdPreferences.getInstance(this);

        boolean isAdMobEnabled = adPrefs.getGadBoolean("nt_home_live");
        boolean isFanEnabled = adPrefs.getFanBoolean("nt_home_live");
        String adMobPlacementId = adPrefs.getGadStringOrEmpty("nt_home");
        String fanPlacementId = adPrefs.getFanStringOrEmpty("nt_home");
        String ymPlacementId = "YOUR_YM_PLACEMENT_ID";
        String duPlacementId = "YOUR_DU_PLACEMENT_ID";
        String mobvistaPlacementId = "YOUR_MOBVISTA_PLACEMENT_ID";

        NativeAdManager.Builder nativeAdManagerBuilder = new NativeAdManager.Builder(MainActivity.this)
                .setAdmobEnabled(isAdMobEnabled)
                .setFanEnabled(isFanEnabled)
                .setAdmobPlacementId(adMobPlacementId)
                .setFanPlacementId(fanPlacementId)
                .setYmPlacementId(ymPlacementId)
                .setDuPlacementId(duPlacementId)
                .setMobvistaPlacementId(mobvistaPlacementId)
                .setProviders(adPrefs.getAdnPriority())
                .setAdRequest(AdHelper.buildTestAdRequest())
                .setListener(new AdCallbackAdapter() {
                    // When still online, this starts loadNativeAd again through
                    // updateAdsForNetwork; when offline, it hides the ad area.
                    @Override
                    public void onAdEmpty() {
                        super.onAdEmpty();
                        boolean isConnect = NetworkUtils.isConnected(MainActivity.this);
                        updateAdsForNetwork(isConnect);
                    }

                    @Override
                    public void onAdFailed(BaseAd baseAd, String errorMsg, int errorCode) {
                        setAdVisible(false);
                    }

                    @Override
                    public void onAdLoaded(CTAdvanceNative ctAdvanceNative) {
                        super.onAdLoaded(ctAdvanceNative);
                        bindCtaAd(ctAdvanceNative);
                    }

                    @Override
                    public void onAdLoaded(DuNativeAd duNativeAd) {
                        super.onAdLoaded(duNativeAd);
                        bindDuAd(duNativeAd);
                    }

                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        super.onAdLoaded(nativeAd);
                        bindFacebookAd(nativeAd);
                    }

                    // Unlike the other networks, AdMob gets a wrapper view around the shared ad
                    // views. mAdView is detached by clearing its parent, a new install or content
                    // ad view goes into mViewAdContainer, and mAdView is added inside it. This
                    // needs mAdView to still have a parent when the callback runs.
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.formats.NativeAd nativeAd) {
                        super.onAdLoaded(nativeAd);
                        ((ViewGroup) mAdView.getParent()).removeAllViews();
                        mvAdBanner.setVisibility(View.GONE);
                        mNativeBanner.setVisibility(View.VISIBLE);
                        // Any ad that is not an install ad is treated as a content ad by the cast
                        // in the else branch.
                        if (nativeAd instanceof NativeAppInstallAd) {
                            NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) nativeAd;
                            NativeAppInstallAdView adView = new NativeAppInstallAdView(MainActivity.this);

                            // Set the text view and image view.
                            mTextTitle.setText(nativeAppInstallAd.getHeadline());
                            mTextTitle.setSelected(true);
                            mTextBody.setText(nativeAppInstallAd.getBody());
                            mBtnCTA.setText(nativeAppInstallAd.getCallToAction());
                            mBtnCTA.setSelected(true);
                            // The install ad's icon is used directly. The content branch instead
                            // checks getLogo for null and hides the icon when no logo is present.
                            mNativeIcon.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

                            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
                            // Only the first image is shown; an empty or null list leaves the
                            // banner as it was.
                            if (images != null && !images.isEmpty()) {
                                mNativeBanner.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
                            }

                            mViewAdContainer.removeAllViews();
                            mViewAdContainer.addView(adView);

                            // Only the call-to-action button is registered as the clickable asset.
                            adView.setCallToActionView(mBtnCTA);
                            adView.setNativeAd(nativeAd);

                            adView.addView(mAdView);
                        } else {
                            NativeContentAd nativeContentAd = (NativeContentAd) nativeAd;
                            NativeContentAdView adView = new NativeContentAdView(MainActivity.this);
                            mTextTitle.setText(nativeContentAd.getHeadline());
                            mTextTitle.setSelected(true);
                            mTextBody.setText(nativeContentAd.getBody());
                            mBtnCTA.setText(nativeContentAd.getCallToAction());
                            mBtnCTA.setSelected(true);
                            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
                            if (images != null && !images.isEmpty()) {
                                mNativeBanner.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
                            }

                            if (nativeContentAd.getLogo() != null) {
                                mNativeIcon.setVisibility(View.VISIBLE);
                                mNativeIcon.setImageDrawable(nativeContentAd.getLogo().getDrawable());
                            } else {
                                mNativeIcon.setVisibility(View.GONE);
                            }

                            mViewAdContainer.removeAllViews();
                            mViewAdContainer.addView(adView);
                            adView.addView(mAdView);

                            adView.setCallToActionView(mBtnCTA);
                            adView.setNativeAd(nativeAd);
                        }
                    }

                    @Override
                    public void onAdLoaded(Campaign campaign, MvNativeHandler mvNativeHandler) {
                        super.onAdLoaded(campaign, mvNativeHandler);
                        bindMobvistaAd(mvNativeHandler, campaign);
                    }

                    // Shows the ad area and the icon, which a content ad without a logo hides, and
                    // empties the choice container. bindFacebookAd adds its choice view only into
                    // an empty container.
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        setAdVisible(true);
                        mNativeIcon.setVisibility(View.VISIBLE);
                        mViewFbAdChoice.removeAllViews();
                    }

                });

        nativeAdManagerBuilder.build().loadAd();
        AdHelper.loadMobvistaAds(MainActivity.this);
    }

    /**
     * Looks up the drawer views from the activity's layout, so it can only be built after the
     * content view exists. It also sets the menu background color and image once, at construction.
     */
    private class DrawerViews {
        private DuoDrawerLayout drawerLayout;
        private DuoMenuView menuView;
        private ImageView menuBackground;

        DrawerViews() {
            drawerLayout = (DuoDrawerLayout) findViewById(R.id.layout_drawer);
            menuView = (DuoMenuView) drawerLayout.getMenuView();
            menuBackground = (ImageView) menuView.findViewById(R.id.duo_view_menu_background);
            menuBackground.setBackgroundResource(R.color.main_bg_menu);
            menuBackground.setImageResource(R.drawable.main_ic_menu_background_snow);
        }
    }
}
