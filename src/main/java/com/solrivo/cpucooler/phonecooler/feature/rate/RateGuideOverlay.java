/*
 * Puts a full-screen translucent window above other apps that ignores touches and focus, holding
 * rating instructions, five stars, a bottom card and a hand image. show adds the window and
 * staggers three effects: the card fades at once, the stars at 300 ms and the hand at 400 ms. The
 * hand wobbles for 500 ms, then slides up while fading for 600 ms. This pair runs twice, tracked
 * by isSecondRun, and the window is removed after the second slide.
 */
package com.solrivo.cpucooler.phonecooler.feature.rate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;

import android.animation.AnimatorListenerAdapter;
import org.shared.android.display.DensityUtils;
import org.common.view.util.ViewFinder;

public class RateGuideOverlay {

  private Context context;
  private WindowManager windowManager;
  private WindowManager.LayoutParams layoutParams;
  private LayoutInflater inflater;
  private View guideView;
  private ImageView handImage;
  /**
   * False during the first hand pass and true during the second; it is reset when the window is
   * removed, so the next show starts at the first pass again.
   */
  private boolean isSecondRun = false;

  public RateGuideOverlay(Context context) {
    this.context = context;

    windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    inflater = LayoutInflater.from(context);

    layoutParams = new WindowManager.LayoutParams();
    // Toast windows are used from Android M on and system alert windows before that; the window
    // type decides where the view is stacked among other windows.
    layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? WindowManager.LayoutParams.TYPE_TOAST
            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    // Touches and key input fall through to what is underneath, so the store page stays usable
    // while the guide plays.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    layoutParams.format = PixelFormat.TRANSLUCENT;
  }

  public void show() {
    // Inflated without a parent because addView makes the window manager its host.
    guideView = inflater.inflate(R.layout.rate_guide_layout, null);
    windowManager.addView(guideView, layoutParams);

    handImage = ViewFinder.find(guideView, R.id.gp_ratehand);
    final GplayRatingStar stars = ViewFinder.find(guideView, R.id.star);
    final View rateCard = ViewFinder.find(guideView, R.id.rate_bottom_card);

    TextView tvGuide = ViewFinder.find(guideView, R.id.tv_guide);
    tvGuide.setText(DeviceUtils.fromHtml(context.getString(R.string.rate_guide_text,
            context.getString(R.string.app_name))));

    stars.postDelayed(new Runnable() {

      @Override
      public void run() {
        stars.animateStars();
      }
    }, 300);

    fadeInView(rateCard);

    handImage.postDelayed(new Runnable() {
      @Override
      public void run() {
        animateHand();
      }
    }, 400);
  }

  private void fadeInView(View view) {
    ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

    new AnimatorSet().play(fadeAnimator);
    fadeAnimator.setDuration(600);
    fadeAnimator.start();
  }

  private void animateHand() {
    handImage.setVisibility(View.VISIBLE);

    ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(handImage, "translationY", 0, 3);
    ObjectAnimator rotateXAnimator = ObjectAnimator.ofFloat(handImage, "rotationX", 0, 10);
    ObjectAnimator rotateYAnimator = ObjectAnimator.ofFloat(handImage, "rotationY", 0, -10);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(translateAnimator, rotateXAnimator, rotateYAnimator);
    animatorSet.setDuration(500);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The end of the wobble starts the slide-out, so the two phases always run in this order.
        handImage.clearAnimation();
        animateOut();
      }
    });
    animatorSet.start();
  }

  private void animateOut() {
    // getHeight on the default display is in pixels, and dpToPx converts to the same unit before
    // subtracting.
    int screenHeight = windowManager.getDefaultDisplay().getHeight();
    // Example: on a 1920 px display at 3x density, 200 dp is 600 px, so endPos is 1320 and the
    // hand travels up 1320 px.
    int endPos = screenHeight - DensityUtils.dpToPx(context, 200);

    ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(handImage, "alpha", 1, 0);
    ValueAnimator translateAnimator = ObjectAnimator.ofObject(handImage, "translationY",
            new FloatEvaluator(), 0, -endPos);

    fadeAnimator.setDuration(600);
    translateAnimator.setDuration(600);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(fadeAnimator, translateAnimator);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        handImage.clearAnimation();
        // The hand animation runs twice, then the overlay is removed
        if (isSecondRun) {
          isSecondRun = false;
          windowManager.removeView(guideView);
        } else {
          // The slide left alpha at 0, so it is restored before the second wobble. That wobble
          // starts translationY at 0 again, which snaps the hand back down.
          handImage.setAlpha(1f);
          animateHand();
          isSecondRun = true;
        }
      }
    });
    animatorSet.start();
  }
}
