/*
 * Shows the result screen after a cooling run, a temperature scan or a Wi-Fi boost, picked by the
 * int extra under ACTIVITY. A cooling run drops the stored temperature by a random 1 to 5 degrees
 * and adds the drop to today's history row. It then counts down in the header and swaps the header
 * to the drop with a hide, tick, show animation. Beneath the header sit cards for rating,
 * companion apps and an ad; only after a connectivity check succeeds are some companion cards
 * hidden and the ad loaded. Buttons open or install companion apps, open other screens, send
 * feedback or start the rating flow.
 */
package com.solrivo.cpucooler.phonecooler.feature.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrivo.cpucooler.phonecooler.MainApplication;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;
import com.solrivo.cpucooler.phonecooler.ads.AdHelper;
import com.solrivo.cpucooler.phonecooler.ads.RandomColorAdView;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.cooling.AnimatorUtils;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.cooling.InternetChecker;
import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;
import com.solrivo.cpucooler.phonecooler.feature.others.HelpActivity;
import com.solrivo.cpucooler.phonecooler.feature.rate.RateGuideOverlay;
import com.solrivo.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import com.solrivo.cpucooler.phonecooler.model.CoolingRecord;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class ResultActivity extends BaseActivity {

  public static final String ACTIVITY = "activity";
  public static final int COOLING = 0;
  public static final int SCAN = 1;
  public static final int WIFI = 2;

  /**
   * Companion app package names, used both to open or install the apps and as the cases in
   * hideInstalledApps, so a card hides only when the callback reports its exact name.
   */
  public static final String PACKAGE_MEMORY = "com.memorybooster.optimizer.ramcleaner";
  public static final String PACKAGE_CLEANER = "com.phonecleaner.speedup.booster";
  public static final String PACKAGE_ANTIVIRUS = "com.applock.security.viruscleaner";

  @BindView(R.id.layout_result)
  View layoutResult;
  @BindView(R.id.iv_tick)
  ImageView ivTick;
  @BindView(R.id.iv_check)
  ImageView ivCheck;
  @BindView(R.id.layout_result_header)
  View layoutResultHeader;
  @BindView(R.id.tv_state)
  TextView tvState;
  @BindView(R.id.tv_symbol)
  TextView tvSymbol;
  @BindView(R.id.tv_number)
  TextView tvNumber;
  @BindView(R.id.tv_unit)
  TextView tvUnit;
  @BindView(R.id.tv_success)
  TextView tvSuccess;
  @BindView(R.id.layout_result_wifi)
  View layoutResultWifi;
  @BindView(R.id.layout_result_memory)
  View layoutResultMemory;
  @BindView(R.id.layout_result_junk)
  View layoutResultJunk;
  @BindView(R.id.layout_result_antivirus)
  View layoutResultAntivirus;
  @BindView(R.id.layout_result_rate)
  View layoutResultRate;
  @BindView(R.id.view_ads_result)
  RandomColorAdView randomColorAdView;

  /**
   * Celsius drop of this cooling run, 1 to 5. It is set by applyCooling, read by saveCoolingRecord
   * and showCoolingResult, and left at 0 in the other modes.
   */
  private int coolingDrop;
  private CountDownTimer countDownTimer;
  private InternetChecker internetChecker;
  private RateGuideOverlay rateGuide;
  private AdPreferences adConfig;

  /**
   * Fades and shrinks target to zero on both axes in 250 ms with overshoot, after its own 500 ms
   * delay.
   */
  private Animator createHideAnimator(View target) {
    Animator animator = AnimatorUtils.createAnimator(target, new OvershootInterpolator(),
            AnimatorUtils.createAlphaHolder(1f, 0f),
            AnimatorUtils.createScaleYHolder(1f, 0f),
            AnimatorUtils.createScaleXHolder(1f, 0f));
    animator.setDuration(250);
    animator.setStartDelay(500);
    return animator;
  }

  /**
   * Reverse of createHideAnimator; the optional listener lets a caller act at this phase's start
   * or end.
   */
  private Animator createShowAnimator(View target, AnimatorListenerAdapter listener) {
    Animator animator = AnimatorUtils.createAnimator(target, new OvershootInterpolator(),
            AnimatorUtils.createAlphaHolder(0f, 1f),
            AnimatorUtils.createScaleYHolder(0f, 1f),
            AnimatorUtils.createScaleXHolder(0f, 1f));
    animator.setDuration(250);
    animator.setStartDelay(500);
    if (listener != null) {
      animator.addListener(listener);
    }
    return animator;
  }

  private void openOrInstallApp(String app_package) {
    if (DeviceUtils.isPackageInstalled(app_package, this)) {
      DeviceUtils.launchApp(app_package, this);
    } else {
      DeviceUtils.openPlayStore(this, app_package);
    }
  }

  private void initResultScreen() {
    setupHeader();
    setupRateCard();

    // Card filtering and the ad both wait for the connectivity result; when offline, every
    // companion card stays and no ad loads.
    internetChecker = new InternetChecker(this);
    internetChecker.checkConnectivity(new InternetChecker.ResultCallback() {
      @Override
      public void onResult(boolean isConnected) {
        if (isConnected) {
          hideInstalledApps();
          loadAd();
        }
      }
    });
  }

  private void loadAd() {
    // Placement ids and live flags for both ad networks come from the nt_result keys, and Callback
    // replays the entrance animation on dismissal.
    randomColorAdView.loadAd(
            adConfig.getFanStringOrEmpty("nt_result"),
            adConfig.getGadStringOrEmpty("nt_result"),
            adConfig.getFanBoolean("nt_result_live"),
            adConfig.getGadBoolean("nt_result_live"),
            new Callback());
  }

  private void setupHeader() {
    // A missing extra means COOLING; a value matching no case leaves the header as the layout
    // defines it.
    switch (getIntent().getIntExtra(ACTIVITY, COOLING)) {
      case COOLING:
        tvState.setVisibility(View.GONE);
        ivCheck.setVisibility(View.GONE);
        tvUnit.setText(R.string.all_second);
        tvSuccess.setText(R.string.result_header_countdown);

        // applyCooling sets coolingDrop before the countdown starts, and the countdown's last tick
        // shows it.
        applyCooling();
        startCountdown();
        break;
      case SCAN:
        tvState.setText(R.string.result_header_great);
        // The stored reading is Celsius, 34 if none is saved, and it is converted when
        // temperature_unit is 1.
        int temperature = PrefsHelper.getInt("temperature", 34);
        boolean fahrenheit = PrefsHelper.getInt("temperature_unit", 0) == 1;
        if (fahrenheit) {
          tvNumber.setText(String.valueOf(DeviceUtils.celsiusToFahrenheit(temperature)));
          tvUnit.setText(R.string.all_fahrenheit);
        } else {
          tvNumber.setText(String.valueOf(temperature));
          tvUnit.setText(R.string.all_celsius);
        }
        tvSymbol.setVisibility(View.GONE);
        tvSuccess.setText(R.string.result_header_optimized);
        break;
      case WIFI:
        layoutResultHeader.setBackground(ContextCompat.getDrawable(this, R.drawable.result_ic_background_wifi));
        tvState.setText(R.string.result_header_great);
        tvSymbol.setText("+");
        // nextInt(4) gives 0 to 3, so the shown gain is 3 to 6 percent.
        tvNumber.setText(String.valueOf(new Random().nextInt(4) + 3));
        tvUnit.setText(R.string.all_percent);
        tvSuccess.setText(R.string.result_header_success_wifi);
        layoutResultWifi.setVisibility(View.GONE);
        break;
    }
  }

  private void setupRateCard() {
    // Created in every mode for the rate button. The card hides once is_rate is set, which both
    // the rate button and RateDialog write.
    rateGuide = new RateGuideOverlay(this);
    boolean isRate = PrefsHelper.getBoolean("is_rate", false);
    if (isRate) {
      layoutResultRate.setVisibility(View.GONE);
    }
  }

  private void hideInstalledApps() {
    new AppAvailabilityChecker(
            new AppAvailabilityChecker.AppNotFoundListener() {
              @Override
              public void onAppNotFound(String packageName) {
                switch (packageName) {
                  case PACKAGE_MEMORY:
                    layoutResultMemory.setVisibility(View.GONE);
                    break;
                  case PACKAGE_CLEANER:
                    layoutResultJunk.setVisibility(View.GONE);
                    break;
                  case PACKAGE_ANTIVIRUS:
                    layoutResultAntivirus.setVisibility(View.GONE);
                    break;
                }
              }
            },
            PACKAGE_MEMORY, PACKAGE_CLEANER, PACKAGE_ANTIVIRUS
    ).checkAppsOnStore();
  }

  private void applyCooling() {
    int temperature = PrefsHelper.getInt("temperature", 40);
    // Example: stored 40 (also the default) with a drop of 3 leaves 37 stored and 3 as
    // temperature_drop.
    coolingDrop = new Random().nextInt(5) + 1;
    PrefsHelper.putInt("temperature", temperature - coolingDrop);
    PrefsHelper.putInt("temperature_drop", coolingDrop);
    saveCoolingRecord();
  }

  /**
   * Keeps one history row per day, keyed by the formatted date and holding that day's total drop
   * as text.
   */
  private void saveCoolingRecord() {
    SimpleDateFormat formatter = new SimpleDateFormat("dd - MM - yyyy", Locale.US);
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    Calendar calendar = Calendar.getInstance();

    HistoryDatabase database = HistoryDatabase.getInstance();
    ArrayList<CoolingRecord> allHistory = new ArrayList<>();
    allHistory.addAll(database.getHistory());
    String saveResult = null;

    // Only the first row is compared with today, so this relies on getHistory returning the newest
    // day first; otherwise a new row holding just this drop is inserted.
    if (allHistory.size() >= 1 && formatter.format(calendar.getTime()).equals(allHistory.get(0).getDate())) {
      for (CoolingRecord cooling : allHistory) {
        // Ends with the temperature of the last row in the list dated today. Commas become dots
        // because decimalFormat follows the default locale and may have written a comma, which
        // parseDouble rejects.
        saveResult = (cooling.getDate().equals(formatter.format(calendar.getTime()))) ?
                cooling.getTemperature().replaceAll(",", ".") : saveResult;
      }
      double value = Double.parseDouble(String.valueOf(coolingDrop).trim());
      assert saveResult != null;
      double newValue = Double.parseDouble(saveResult.trim()) + value;
      // Example: today's row "4.5" plus a drop of 3 gives 7.5; "#.#" keeps at most one decimal and
      // drops ".0", so 7 is written as "7".
      database.updateHistory(decimalFormat.format(newValue), formatter.format(calendar.getTime()));
    } else {
      database.insertHistory(System.currentTimeMillis(), String.valueOf(coolingDrop), formatter.format(calendar.getTime()));
    }
  }

  private void startCountdown() {
    // Runs 12 s with 1 s ticks. With 2,000 ms or more left, a tick shows (left - 1000) / 1000, so
    // 9,500 ms shows 8. Below 2,000 ms a tick starts the result animation instead, so onFinish has
    // nothing left to do.
    countDownTimer = new CountDownTimer(12000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        if (millisUntilFinished < 2000) {
          playResultAnimation();
        } else {
          int time = (int) (millisUntilFinished - 1000) / 1000;
          tvNumber.setText(String.valueOf(time));
        }
      }

      @Override
      public void onFinish() {
      }
    }.start();
  }

  private void playResultAnimation() {
    // Header shrinks out, tick grows in, tick shrinks out, then header grows back, one after
    // another. Each step waits its own 500 ms, and the set adds 200 ms before the first.
    AnimatorSet set = new AnimatorSet();
    set.playSequentially(
            AnimatorUtils.playTogether(createHideAnimator(layoutResult)),
            createShowAnimator(ivTick, null),
            createHideAnimator(ivTick),
            createShowAnimator(layoutResult, new AnimatorListenerAdapter() {
              // The header text is swapped as the last step starts, while the header is still at
              // zero scale, so the change is hidden.
              @Override
              public void onAnimationStart(Animator animation) {
                showCoolingResult();
                super.onAnimationStart(animation);
              }
            }));
    set.setStartDelay(200);
    set.start();
  }

  private void showCoolingResult() {
    ivTick.setVisibility(View.GONE);
    tvState.setVisibility(View.VISIBLE);
    ivCheck.setVisibility(View.VISIBLE);
    tvState.setText(R.string.result_header_congrats);
    tvSuccess.setText(R.string.result_header_success_cool);
    tvSymbol.setText("-");
    boolean fahrenheit = PrefsHelper.getInt("temperature_unit", 0) == 1;

    // Example: a 3 degree drop shows as 5, since 3 × 1.8 = 5.4 rounds to 5.
    if (fahrenheit) {
      // The drop is a difference, so it is scaled by 9/5 without the 32 offset.
      tvNumber.setText(String.valueOf(Math.round(coolingDrop * 1.8d)));
      tvUnit.setText(R.string.all_fahrenheit);
    } else {
      tvNumber.setText(String.valueOf(coolingDrop));
      tvUnit.setText(R.string.all_celsius);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_result;
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // adConfig must exist before initResultScreen, whose connectivity callback calls loadAd.
    adConfig = AdPreferences.getInstance(this);
    initResultScreen();
  }

  @Override
  protected void onDestroy() {
    // Stops pending ticks from updating views or starting the animation after destruction.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    super.onDestroy();
  }

  @OnClick(R.id.iv_back)
  public void onIvBack() {
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The connectivity check is cancelled when the screen is paused, and onResume does not start a
    // new one.
    if (internetChecker != null) {
      internetChecker.cancel(true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    AdHelper.preloadMobvistaAds(5);
  }

  @OnClick(R.id.tv_antivirus_button)
  public void onTvAntivirusButtonClicked() {
    openOrInstallApp(PACKAGE_ANTIVIRUS);
  }

  @OnClick(R.id.tv_feedback_button)
  public void onTvFeedbackButtonClicked() {
    DeviceUtils.sendFeedbackEmail(this);
  }

  @OnClick(R.id.tv_help_button)
  public void onTvHelpButtonClicked() {
    // Finishing after opening help keeps back on the new screen from returning here; the Wi-Fi
    // button does the same.
    openActivity(HelpActivity.class);
    finish();
  }

  @OnClick(R.id.tv_junk_button)
  public void onTvJunkButtonClicked() {
    openOrInstallApp(PACKAGE_CLEANER);
  }

  @OnClick(R.id.tv_memory_button)
  public void onTvMemoryButtonClicked() {
    openOrInstallApp(PACKAGE_MEMORY);
  }

  @OnClick(R.id.tv_rate_button)
  public void onTvRateButtonClicked() {
    // Same steps as RateDialog's positive button. The rate card is not hidden now, only when
    // setupRateCard next runs.
    PrefsHelper.putBoolean("is_rate", true);
    DeviceUtils.openPlayStore(this, getPackageName());
    MainApplication.postDelayed(new Runnable() {
      @Override
      public void run() {
        rateGuide.show();
      }
    }, 500);

  }

  @OnClick(R.id.tv_wifi_button)
  public void onTvWifiButtonClicked() {
    openActivity(WifiBoosterActivity.class);
    finish();
  }

  /**
   * Bridges the ad view's dismissal back to its entrance animation.
   */
  private class Callback implements RandomColorAdView.DismissListener {
    @Override
    public void onDismiss() {
      randomColorAdView.playEntranceAnimation();
    }
  }
}
