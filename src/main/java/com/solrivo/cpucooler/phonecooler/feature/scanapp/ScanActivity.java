/*
 * Runs a timed scanning animation and then moves to the next screen based on a stored flag. If
 * "status_great" is true in the preferences, blue artwork is used and the scan ends in
 * ResultActivity, and the time is recorded. Otherwise the scan ends in ChartCoolActivity. A 0 to
 * 100 count on the percent text drives the timing, and its end callback starts the hand-off. The
 * back button does nothing while this screen is showing.
 */
package com.solrivo.cpucooler.phonecooler.feature.scanapp;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;
import com.solrivo.cpucooler.phonecooler.feature.processchart.ChartCoolActivity;
import com.solrivo.cpucooler.phonecooler.feature.result.ResultActivity;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

import org.animation.view.utils.AnimationUtils;

public class ScanActivity extends BaseActivity {
  /**
   * Read once when the animation starts and checked again when the scan ends, so both steps use
   * the same value.
   */
  private boolean statusGreat = false;

  @BindView(R.id.iv_round_1)
  ImageView ivRound1;
  @BindView(R.id.iv_round_2)
  ImageView ivRound2;
  @BindView(R.id.iv_round_3)
  ImageView ivRound3;
  @BindView(R.id.layout_scan)
  View layoutScan;
  @BindView(R.id.tv_percent)
  CountAnimationTextView tvPercent;
  @BindView(R.id.view_light2)
  View mLightView2;
  @BindView(R.id.tv_process)
  TextView tvProcess;
  @BindView(R.id.view_light1)
  View mLightView1;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_scan;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startScanAnimation();
  }

  private void startScanAnimation() {
    statusGreat = PrefsHelper.getBoolean("status_great", false);
    if (statusGreat) {
      layoutScan.setBackground(ContextCompat.getDrawable(this, R.drawable.scan_ic_background_blue));
      ivRound1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.scan_ic_round_1_blue));
      ivRound2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.scan_ic_round_2_blue));
      ivRound3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.scan_ic_round_3_blue));
    }
    AnimatorSet animatorSet = new AnimatorSet();
    // Ring 1 turns clockwise in 1030 ms and ring 3 turns the other way in 800 ms. Ring 2 is only
    // restyled, not rotated.
    Animator rotationAnimator1 = AnimationUtils.rotate(ivRound1, 0f, 360f, 1030L);
    Animator rotationAnimator3 = AnimationUtils.rotate(ivRound3, 360f, 0f, 800L);
    animatorSet.playTogether(rotationAnimator1, rotationAnimator3);
    animatorSet.start();
    AnimationUtils.animateLight(mLightView1, 0L);
    // The second light starts 200 ms after the first, so the two are out of step.
    AnimationUtils.animateLight(mLightView2, 200L);
    // The count runs from 0 to 100 over 5000 ms. Only its end callback does anything, and it
    // finishes the scan.
    tvPercent.setCountAnimationListener(new CountAnimationTextView.CountAnimationListener() {
      @Override
      public void onAnimationStart(Object animation) {
      }

      @Override
      public void onAnimationEnd(Object animation) {
        onScanComplete();
      }
    }).setAnimationDuration(5000L).countNumber(0, 100);
  }

  /**
   * The empty body ignores the back button, so the scan cannot be cancelled partway through.
   */
  @Override
  public void onBackPressed() {

  }

  private void onScanComplete() {
    ivRound1.setVisibility(View.GONE);
    ivRound3.setVisibility(View.GONE);
    mLightView1.setVisibility(View.GONE);
    mLightView2.setVisibility(View.GONE);
    if (statusGreat) {
      // The time of the last cool state is stored only on this path, just before the result screen
      // opens.
      PrefsHelper.putLong("last_time_is_cool", System.currentTimeMillis());
      Intent intent = new Intent(this, ResultActivity.class);
      // The extra "activity" = 1 tells ResultActivity which flow opened it.
      intent.putExtra("activity", 1);
      startActivity(intent);
      finish();
    } else {
      openActivity(ChartCoolActivity.class);
      finish();
    }
  }
}
