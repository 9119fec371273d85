/*
 * Runs a fixed cooling animation and then hands off to the result screen. On create it rotates a
 * flare image, plays a frame-by-frame snow drawable and counts a text view from 0 to 100 over five
 * seconds. When the count ends, five views shrink to nothing together. The end of that shrink
 * records the cooling in preferences, opens ResultActivity and finishes this screen. Back presses
 * are swallowed, so the sequence always runs to its end.
 */
package com.solrivo.cpucooler.phonecooler.feature.coolling;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jetradarmobile.snowfall.SnowfallView;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.feature.result.ResultActivity;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

import org.common.android.utils.AnimatorUtils;
import org.common.android.utils.listener.SimpleAnimatorListener;

public class CoolingActivity extends BaseActivity {

    private AnimationDrawable snowAnimation;

    @BindView(R.id.tv_cooling_percent)
    CountAnimationTextView tvCoolingPercent;

    @BindView(R.id.iv_colling_flares)
    ImageView ivCoolingFlares;

    @BindView(R.id.iv_cooling_snow)
    ImageView ivCoolingSnow;

    @BindView(R.id.view_snow_fall)
    SnowfallView viewSnowFall;

    @BindView(R.id.tv_status_cooling)
    TextView tvStatusCooling;

    @BindView(R.id.tv_cooling_count)
    TextView tvStatusCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields must already be assigned here, since the animations start on them
        // immediately.
        startAnimations();
    }

    /**
     * Because super is not called, Back does nothing while the cooling runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooling;
    }

    private void startAnimations() {
        startCooling();
    }

    private void startCooling() {
        AnimatorUtils.createRotation(ivCoolingFlares, 0, 360, 1000).start();
        // The cast below only holds while this background resource is an animation list. The
        // drawable is kept in a field so onDestroy can stop it.
        ivCoolingSnow.setBackgroundResource(R.drawable.cooling_animationlist_snow);
        snowAnimation = (AnimationDrawable) ivCoolingSnow.getBackground();
        snowAnimation.start();
        // The count listener drives the rest of the flow: its end starts the exit animation, and
        // the end of that animation opens the result screen.
        tvCoolingPercent.setCountAnimationListener(new CountAnimationTextView.CountAnimationListener() {
            @Override
            public void onAnimationStart(Object animation) {
            }

            @Override
            public void onAnimationEnd(Object animation) {
                playExitAnimation();
            }
        })
                .setAnimationDuration(5000)
                .countAnimation(0, 100);
    }

    private void playExitAnimation() {
        AnimatorSet set = new AnimatorSet();
        // Every exit animator scales its view from 1 through 0.5 to 0 in 700 ms, so all the views
        // vanish at the same moment.
        ObjectAnimator scaleFlaresX = ObjectAnimator.ofFloat(ivCoolingFlares, "scaleX", 1, .5f, 0f)
                .setDuration(700);

        ObjectAnimator scaleFlaresY = ObjectAnimator.ofFloat(ivCoolingFlares, "scaleY", 1, .5f, 0f)
                .setDuration(700);

        ObjectAnimator scaleSnowX = ObjectAnimator.ofFloat(ivCoolingSnow, "scaleX", 1, .5f, 0f)
                .setDuration(700);

        ObjectAnimator scaleSnowY = ObjectAnimator.ofFloat(ivCoolingSnow, "scaleY", 1, .5f, 0f)
                .setDuration(700);

        ObjectAnimator scaleTvPercentX = ObjectAnimator.ofFloat(tvCoolingPercent, "scaleX", 1, .5f, 0f)
                .setDuration(700);

        ObjectAnimator scaleTvPercentY = ObjectAnimator.ofFloat(tvCoolingPercent, "scaleY", 1, .5f, 0f)
                .setDuration(700);

        ObjectAnimator scaleStatusCoolingX = ObjectAnimator.ofFloat(tvStatusCooling, "scaleX", 1, .5f, 0f)
                .setDuration(700);

        ObjectAnimator scaleStatusCoolingY = ObjectAnimator.ofFloat(tvStatusCooling, "scaleY", 1, .5f, 0f)
                .setDuration(700);

        ObjectAnimator scaleStatusCountX = ObjectAnimator.ofFloat(tvStatusCount, "scaleX", 1, .5f, 0f)
                .setDuration(700);

        ObjectAnimator scaleStatusCountY = ObjectAnimator.ofFloat(tvStatusCount, "scaleY", 1, .5f, 0f)
                .setDuration(700);

        // Only one animator carries the end listener, so openResult runs once. All ten share the
        // same duration and start together, so its end also marks the end of the whole set.
        scaleSnowX.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                openResult();
            }
        });

        set.playTogether(scaleFlaresX, scaleFlaresY, scaleSnowX, scaleSnowY, scaleTvPercentX, scaleTvPercentY, scaleStatusCoolingX, scaleStatusCoolingY, scaleStatusCountX, scaleStatusCountY);
        set.start();
    }

    private void openResult() {
        // Either way, open_first_app is true after any completed cooling.
        if (!PrefsHelper.getBoolean("open_first_app", false)) {
            PrefsHelper.putBoolean("open_first_app", true);
        }
        PrefsHelper.putBoolean("is_hot", false);
        // Both timestamps record the moment cooling finished. They come from separate clock reads,
        // so they may differ by a millisecond.
        PrefsHelper.putLong("open_hot_temp", System.currentTimeMillis());
        PrefsHelper.putLong("last_time_cooling", System.currentTimeMillis());
        viewSnowFall.setVisibility(View.GONE);
        Intent intent = new Intent(CoolingActivity.this, ResultActivity.class);
        // This screen always passes 0 as the activity extra.
        intent.putExtra("activity", 0);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the result does not
        // replay the cooling.
        finish();
    }

    @Override
    protected void onDestroy() {
        ivCoolingFlares.clearAnimation();
        // snowAnimation is only assigned in startCooling, hence the null check.
        if (snowAnimation != null) {
            snowAnimation.stop();
        }
        super.onDestroy();
    }
}
