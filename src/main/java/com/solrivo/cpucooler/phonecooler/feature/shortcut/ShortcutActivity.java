/*
 * One-shot cooling screen: on create it loads an ad, computes and saves a random temperature drop,
 * and runs a ring animation that ends by swapping to a result panel. coolDown is throttled by the
 * "last_time_cooling" timestamp, so a repeat launch within three minutes shows a cooled message
 * and records nothing. Each applied drop lowers the stored "temperature", is shown in the chosen
 * unit and is added to the daily history through recordCooling. The animation runs in a chain:
 * startAnimation, then playExitAnimation when the rotation ends, then showResult when the exit
 * animation ends. Back is ignored until the chain finishes.
 */
package com.solrivo.cpucooler.phonecooler.feature.shortcut;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrivo.cpucooler.phonecooler.MainActivity;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;
import com.solrivo.cpucooler.phonecooler.ads.RandomColorAdView;
import com.solrivo.cpucooler.phonecooler.model.CoolingRecord;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;
import com.solrivo.cpucooler.phonecooler.feature.wifibooster.AppTaskLoader;
import com.solrivo.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import android.animation.AnimatorListenerAdapter;

public class ShortcutActivity extends BaseActivity {

    @BindView(R.id.view_ads_shortcut)
    RandomColorAdView randomColorAdView;
    @BindView(R.id.iv_around1)
    ImageView ivAround1;
    @BindView(R.id.iv_around2)
    ImageView ivAround2;
    @BindView(R.id.tv_temperature_drop)
    TextView tvTemperatureDrop;
    @BindView(R.id.tv_status_cooling)
    TextView tvStatusCooling;
    @BindView(R.id.layout_show_anim)
    View layoutAnim;
    @BindView(R.id.layout_result_cooling)
    View layoutResultCooling;

    private AdPreferences adConfig;
    /**
     * Date key for history rows. The same format is used to insert, match and update rows, so
     * changing it would stop today's existing row from matching. Locale.US keeps ASCII digits, as
     * ResultActivity writes them.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd - MM - yyyy", Locale.US);
    /**
     * At most one fractional digit, for example 11.25 becomes 11.2 under the default half-even
     * rounding. The separator follows the default locale and may be a comma.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortcut;
    }

    // Adds the drop to today's history entry, or starts a new entry for today.
    private void recordCooling(String value) {
        // Only the first entry of getHistory() is checked for today's date: an empty history, or a
        // different date on that entry, inserts a new row holding just this drop.
        Calendar calendar = Calendar.getInstance();
        HistoryDatabase database = HistoryDatabase.getInstance();
        List<CoolingRecord> histories = new ArrayList<>();
        histories.addAll(database.getHistory());
        if (histories.size() < 1 || !(dateFormat.format(calendar.getTime()).equals(histories.get(0).getDate()))) {
            database.insertHistory(System.currentTimeMillis(), value, dateFormat.format(calendar.getTime()));

        } else {
            // Otherwise the value of the last row dated today is used, with commas turned into
            // dots because decimalFormat may have written a comma that parseDouble rejects.
            // Example: stored "5,5" plus drop "6" gives 5.5 + 6 = 11.5, saved as "11.5" or "11,5"
            // depending on the locale.
            String total = null;
            for (CoolingRecord record : histories) {
                if (record.getDate().equals(dateFormat.format(calendar.getTime()))) {
                    total = record.getValue().replaceAll(",", ".");
                }
            }
            double newDrop = Double.parseDouble(value.trim());
            assert total != null;
            double storedTotal = Double.parseDouble(total.trim());
            double sum = newDrop + storedTotal;
            database.updateHistory(decimalFormat.format(sum), dateFormat.format(calendar.getTime()));
        }
    }

    /**
     * Ad ids and live flags are read from the "nt_shortcut" keys; when the ad view reports a
     * dismissal, it replays its entrance animation.
     */
    private void loadAd() {
        randomColorAdView.loadAd(adConfig.getFanStringOrEmpty("nt_shortcut"),
                adConfig.getGadStringOrEmpty("nt_shortcut"),
                adConfig.getFanBoolean("nt_shortcut_live"),
                adConfig.getGadBoolean("nt_shortcut_live"),
                new RandomColorAdView.DismissListener() {
                    @Override
                    public void onDismiss() {
                        randomColorAdView.playEntranceAnimation();
                    }
                });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adConfig must be set before loadAd reads it.
        adConfig = AdPreferences.getInstance(this);
        loadAd();
        coolDown();
        startAnimation();
    }

    private void coolDown() {
        // The task loader is started on every launch, whether or not a drop is applied.
        new AppTaskLoader(this).execute();
        final long lastTimeCooling = PrefsHelper.get("last_time_cooling", 0L);
        final long currentTime = System.currentTimeMillis();
        //  3 minute.
        boolean cooledRecently = (Math.abs(currentTime - lastTimeCooling) < 180000L);
        if (cooledRecently) {
            tvTemperatureDrop.setText(R.string.shortcut_text_cooled);
        } else {
            int temperature = PrefsHelper.get("temperature", 40);
            Random random = new Random();
            // nextInt(4) yields 0 to 3, so the drop is 4 to 7; with the default 40 and a drop of
            // 5, the stored temperature becomes 35.
            int drop = (random.nextInt(4)) + 4;
            String strDrop = String.valueOf(drop);

            PrefsHelper.put("temperature", (temperature - drop));
            boolean isFah = (PrefsHelper.get("temperature_unit", 0) == 1);
            Spanned spanned;
            if (isFah) {
                // In Fahrenheit mode the drop, a difference, is scaled by 9/5 before formatting,
                // and the unit string is appended after the formatted result text.
                String fahrenheitDrop = String.valueOf(Math.round(drop * 1.8d));
                spanned = DeviceUtils.fromHtml(String.format(
                        getString(R.string.shortcut_text_result), fahrenheitDrop) + getString(R.string.all_fahrenheit));
            } else {
                spanned = DeviceUtils.fromHtml(String.format(
                        getString(R.string.shortcut_text_result), strDrop) + getString(R.string.all_celsius));
            }
            tvTemperatureDrop.setText(spanned);

            // The timestamp and drop are saved only on this branch, so the three-minute window
            // restarts only when a drop is actually applied.
            PrefsHelper.put("last_time_cooling", System.currentTimeMillis());
            PrefsHelper.put("temperature_drop", drop);
            recordCooling(strDrop);
        }
    }

    @OnClick(R.id.iv_close_dialog)
    void onClose() {
        finish();
    }

    @OnClick(R.id.layout_result_number)
    public void onViewClicked() {
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the animation layout is showing, back is ignored; it closes the screen only once
        // the result panel is visible.
        if (layoutResultCooling.getVisibility() == View.VISIBLE)
            super.onBackPressed();
    }

    private void startAnimation() {
        // Rotates to 10000 degrees over 6000 ms; when it ends, the exit animation starts.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ivAround2, View.ROTATION, 10000);
        anim2.setDuration(6000);
        anim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                playExitAnimation();
            }
        });

        anim2.start();

        org.animation.view.utils.AnimationUtils.blink(tvStatusCooling);

        WifiBoosterActivity.pulsatorAnamation(ivAround1,1000);
    }

    /**
     * End listener that swaps to the result panel; only anim2ScaleX carries it, so showResult runs
     * once per exit.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            showResult();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * All six animators run together for 500 ms and shrink both rings to zero; the one carrying
     * animatorListener triggers showResult when it ends.
     */
    private void playExitAnimation() {
        ObjectAnimator anim2ScaleX = ObjectAnimator.ofFloat(ivAround2, View.SCALE_X, 1f, 0f)
                .setDuration(500);
        anim2ScaleX.addListener(animatorListener);
        ObjectAnimator anim2ScaleY = ObjectAnimator.ofFloat(ivAround2, View.SCALE_Y, 1f, 0f)
                .setDuration(500);

        ObjectAnimator anim1ScaleX = ObjectAnimator.ofFloat(ivAround1, View.SCALE_X, 1f, 0f)
                .setDuration(500);

        ObjectAnimator anim1ScaleY = ObjectAnimator.ofFloat(ivAround1, View.SCALE_Y, 1f, 0f)
                .setDuration(500);

        ObjectAnimator anim1xAlpha = ObjectAnimator.ofFloat(ivAround1, View.SCALE_X, 1f, 0f)
                .setDuration(500);

        ObjectAnimator anim1yAlpha = ObjectAnimator.ofFloat(ivAround1, View.SCALE_Y, 1f, 0f)
                .setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim2ScaleX, anim2ScaleY, anim1ScaleX, anim1ScaleY, anim1xAlpha, anim1yAlpha);
        animatorSet.start();
    }

    private void showResult() {
        try {
            // Exceptions from clearing the animations are swallowed so the panel swap below still
            // happens.
            ivAround2.clearAnimation();
            tvStatusCooling.clearAnimation();
        } catch (Exception ignored) {
        }
        layoutAnim.setVisibility(View.GONE);
        layoutResultCooling.setVisibility(View.VISIBLE);
    }
}
