/*
 * Shows a rocket screen that, when tapped while on Wi-Fi, plays a bundled video on a SurfaceView
 * and counts from 0 to 100. When the count ends it either opens the result screen or goes back to
 * the idle layout. onCreate starts an AppTaskLoader, registers a receiver that keeps wifiConnected
 * current, and waits for surfaceCreated to build and prepare the MediaPlayer. The prepared flag
 * connects that player setup to the tap handler. onPause stops playback and cancels the loader;
 * onDestroy releases the player and unregisters the receiver.
 */
package com.solrivo.cpucooler.phonecooler.feature.wifibooster;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jetradarmobile.snowfall.SnowfallView;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.cooling.NetworkUtils;
import com.solrivo.cpucooler.phonecooler.feature.result.ResultActivity;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

import java.io.IOException;

public class WifiBoosterActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.iv_wifi_rocket)
    ImageView ivRocket;
    @BindView(R.id.tv_wifi_count)
    CountAnimationTextView animationTextView;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.tv_wifi_content)
    TextView tvWifiContent;
    @BindView(R.id.view_snow_fall)
    SnowfallView snowfallView;
    @BindView(R.id.view_rocket)
    FrameLayout frameRocket;
    @BindView(R.id.view_wifi_gradient)
    View viewGradient;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Kept in a field so onPause can cancel the loader that initBoost started.
     */
    private AppTaskLoader taskLoader;

    /**
     * Set only in onPrepared. startBoost will not start playback while this is false.
     */
    private boolean prepared = false;

    private NetworkChangeReceiver networkReceiver;
    /**
     * Starts as true, so a count that ends before any broadcast arrives is treated as connected.
     * Only NetworkChangeReceiver updates it.
     */
    private boolean wifiConnected = true;

    /**
     * Declared as an inner class so it can write the activity's wifiConnected field directly. A
     * broadcast that lacks EXTRA_NO_CONNECTIVITY falls back to false, which marks the connection
     * as up.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                wifiConnected = !noConnectivity;
            }
        }
    }

    /**
     * Switches between two layouts that never show at the same time: the counter, percent sign and
     * snowfall while boosting, or the rocket and gradient when idle. The content text changes to
     * match.
     */
    private void showBoostingState(boolean isBoosting) {
        if (isBoosting) {
            animationTextView.setVisibility(View.VISIBLE);
            tvPercent.setVisibility(View.VISIBLE);
            snowfallView.setVisibility(View.VISIBLE);
            frameRocket.setVisibility(View.GONE);
            viewGradient.setVisibility(View.GONE);
            tvWifiContent.setText(getString(R.string.wifibooster_boosting));
        } else {
            animationTextView.setVisibility(View.GONE);
            tvPercent.setVisibility(View.GONE);
            snowfallView.setVisibility(View.GONE);
            frameRocket.setVisibility(View.VISIBLE);
            viewGradient.setVisibility(View.VISIBLE);
            tvWifiContent.setText(getString(R.string.wifibooster_content));
        }
    }

    /**
     * The surface callback is added here so that surfaceCreated later builds the player. The
     * receiver registered here is the one onDestroy unregisters.
     */
    private void initBoost() {
        networkReceiver = new NetworkChangeReceiver();
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        taskLoader = new AppTaskLoader(WifiBoosterActivity.this);

        pulsatorAnamation(ivRocket, 2000);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        taskLoader.execute();
    }

    /**
     * Wi-Fi is checked through NetworkUtils at tap time. This is separate from wifiConnected,
     * which is read only when the count ends.
     */
    private void startBoost() {
        if (!NetworkUtils.isWifiConnected(WifiBoosterActivity.this)) {
            Toast.makeText(WifiBoosterActivity.this, R.string.wifibooster_not_connect, Toast.LENGTH_SHORT).show();
        } else {
            if (prepared) {
                playBoostVideo();
            } else {
                Toast.makeText(WifiBoosterActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The field is set to null after release so later null checks see that no player exists.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Switches to the boosting layout and starts the video. The count runs from 0 to 100 in 9000
     * ms, independently of the video. Its onEnd alone decides the outcome: open ResultActivity
     * with extra "activity" = 2 and finish, or show a toast and return to the idle layout.
     */
    private void playBoostVideo() {
        showBoostingState(true);
        mediaPlayer.start();
        animationTextView.setAnimationListener(new CountAnimationTextView.CountAnimationListener() {
            @Override
            public void onAnimationStart(Object animation) {

            }

            @Override
            public void onAnimationEnd(Object animation) {
                if (wifiConnected) {
                    Intent intent = new Intent(WifiBoosterActivity.this, ResultActivity.class);
                    intent.putExtra("activity", 2);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(WifiBoosterActivity.this, R.string.wifibooster_not_stable, Toast.LENGTH_SHORT).show();
                    showBoostingState(false);
                }
            }
        }).setAnimationDuration(9000).countAnimation(0, 100);
    }

    /**
     * Each of the three animators goes from 1.0 to a peak and back to 1.0, and repeats forever
     * (count -1). Alpha dips to 0.9 and scale grows to 1.1. The set's duration, for example 2000
     * ms, is the length of one pulse.
     */
    public static void pulsatorAnamation(View view, int durationTime) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.9F, 1.0F);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(-1);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.1F, 1.0F);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setRepeatCount(-1);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.1F, 1.0F);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(-1);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setDuration(durationTime);
        animatorSet.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_booster;
    }

    @OnClick(R.id.iv_wifi_back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.iv_wifi_rocket)
    void onBoostWifi() {
        startBoost();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBoost();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    /**
     * Stopping the player and clearing the listener means an interrupted count never reaches
     * onEnd. The catch covers mediaPlayer still being null when surfaceCreated never ran.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (taskLoader != null) {
                taskLoader.cancel(true);
            }
            animationTextView.clearAnimation();
            animationTextView.setAnimationListener(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the player and pauses it at once, so it waits paused until playBoostVideo calls
     * start. Only then is it marked ready.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        mediaPlayer.pause();
        prepared = true;
    }

    /**
     * Every return to the screen resets it to the idle layout, even if a boost had been running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showBoostingState(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Releases the player of an earlier surface, then creates a new one bound to the holder,
     * points it at a resource inside the app's own package, and prepares it synchronously. An
     * IOException is only printed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.wifi_booster_video);
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(surfaceHolder);

        try {
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            if (Build.VERSION.SDK_INT < 26) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                mediaPlayer.setAudioAttributes(audioAttributes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sets the surface to the full screen width and keeps the video's aspect ratio. For
        // example, a 1280x720 video on a 1080 px wide screen gives 720/1280 × 1080 = 607 px of
        // height.
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lpSurf = surfaceView.getLayoutParams();
        lpSurf.width = width;
        lpSurf.height = (int)(((float)videoHeight / (float)videoWidth) * (float) width);
        surfaceView.setLayoutParams(lpSurf);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
