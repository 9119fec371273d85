/*
 * Fills a progress ring over about three seconds with a wall animation, then swaps in a result
 * panel showing a random boost figure. Meanwhile an AppTaskLoader runs and an ad loads. A
 * background thread posts 100 messages to progressHandler, which raises progress on the main
 * thread, and the ring's listener calls showResult. Back is ignored until the result panel is
 * visible; tapping the content opens MainActivity.
 */
package com.solrivo.cpucooler.phonecooler.feature.wifibooster;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrivo.cpucooler.phonecooler.MainActivity;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.ads.AdPreferences;
import com.solrivo.cpucooler.phonecooler.ads.RandomColorAdView;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import org.anim.effects.view.AnimationUtils;

import java.util.Random;

public class WifiDetectingActivity extends BaseActivity {

    @BindView(R.id.pb_boosting)
    RingProgressBar pbBoosting;
    @BindView(R.id.view_ads_wifi)
    RandomColorAdView randomColorAdView;
    @BindView(R.id.iv_wifi_wall)
    ImageView ivWifiWall;
    @BindView(R.id.tv_status_boosting_wifi)
    TextView tvStatusBoost;
    @BindView(R.id.tv_wifi_boosted)
    TextView tvWifiBoosted;
    @BindView(R.id.layout_show_anim)
    View layoutShowAnim;
    @BindView(R.id.layout_result_boosting_wifi)
    View layoutResultBoosting;

    private AppTaskLoader loadTask;
    private AdPreferences adConfig;
    /**
     * Changed only by progressHandler and never goes past 100.
     */
    private int progress = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_detecting;
    }

    @Override
    public void onBackPressed() {
        if (layoutResultBoosting.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    /**
     * Each message with what == 0 adds one to progress until it reaches 100. The listener is set
     * again on every message, and its override calls showResult.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                if (progress < 100) {
                    progress++;
                    pbBoosting.setProgress(progress);
                    pbBoosting.setOnProgressListener(new RingProgressBar.OnProgressListener() {
                        @Override
                        public void progressToComplete() {
                            showResult();
                        }
                    });
                }
            }
        }
    };

    /**
     * The ad ids and live flags come from AdPreferences under the nt_boost_wifi keys. When the ad
     * is dismissed, the ad view plays its entrance animation.
     */
    private void loadAds() {
        randomColorAdView.loadAd(adConfig.getFanStringOrEmpty("nt_boost_wifi"),
                adConfig.getGadStringOrEmpty("nt_boost_wifi"),
                adConfig.getFanBoolean("nt_boost_wifi_live"),
                adConfig.getGadBoolean("nt_boost_wifi_live"),
                new RandomColorAdView.DismissListener() {
                    @Override
                    public void onDismiss() {
                        randomColorAdView.playEntranceAnimation();
                    }
                });
    }

    /**
     * AsyncTask.execute must be called on the main thread; runOnUiThread guarantees this wherever
     * startLoading is called from.
     */
    private void startLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTask = new AppTaskLoader(WifiDetectingActivity.this);
                loadTask.execute();
            }
        });
    }

    /**
     * 100 iterations of a 30 ms sleep give about 3000 ms for the ring to go from 0 to 100. The
     * thread is not stored. onDestroy only removes queued messages, and the loop keeps going until
     * it ends.
     */
    private void startWallAnimation() {
        AnimationUtils.shake(tvStatusBoost);
        ivWifiWall.setBackgroundResource(R.drawable.wifidetecting_animation_list);
        AnimationDrawable wallAnim = (AnimationDrawable) ivWifiWall.getBackground();
        wallAnim.start();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 100; i++) {
                    try {
                        Thread.sleep(30);
                        progressHandler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    private void showResult() {
        layoutShowAnim.setVisibility(View.GONE);
        layoutResultBoosting.setVisibility(View.VISIBLE);
        Random random = new Random();
        // nextInt(4) returns 0 to 3, so numBooster ranges from 3 to 6. It is passed as the format
        // argument of a string that is then parsed as HTML.
        int numBooster = random.nextInt(4) + 3;
        tvWifiBoosted.setText(Html.fromHtml(getString(R.string.wifidetect_text_result, numBooster)));
    }

    @OnClick(R.id.layout_content)
    void recommendFeature() {
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adConfig = AdPreferences.getInstance(this);
        loadAds();
        startWallAnimation();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        // Removes queued progress messages so none reach the views after destruction.
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The loader is cancelled whenever the screen pauses. The catch only prints the exception.
     */
    @Override
    protected void onPause() {
        try {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @OnClick(R.id.iv_close_dialog)
    void onClose() {
        finish();
    }
}
