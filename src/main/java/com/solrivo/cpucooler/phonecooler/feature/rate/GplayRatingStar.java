/*
 * A LinearLayout that fills itself with five star views from a layout, grabs them once inflation
 * completes, and on animateStars shows every star and fades it from alpha 0 to 1 over 800 ms, all
 * five starting together.
 */
package com.solrivo.cpucooler.phonecooler.feature.rate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solrivo.cpucooler.phonecooler.R;

public class GplayRatingStar extends LinearLayout {

  private View[] stars = new View[5];
  private ValueAnimator[] starAnimators = new ValueAnimator[5];

  public GplayRatingStar(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_rate_guide_start, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // These lookups run only when this view is inflated from XML, and animateStars reads the
    // array, so a view built in code alone would have null entries.
    stars[0] = findViewById(R.id.star_1);
    stars[1] = findViewById(R.id.star_2);
    stars[2] = findViewById(R.id.star_3);
    stars[3] = findViewById(R.id.star_4);
    stars[4] = findViewById(R.id.star_5);
  }

  public void animateStars() {
    for (int i = 0; i < 5; i++) {
      starAnimators[i] = ObjectAnimator.ofFloat(stars[i], "alpha", 0, 1);
    }

    for (int i = 0; i < 5; i++) {
      stars[i].setVisibility(VISIBLE);

      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.play(starAnimators[i]);
      animatorSet.setDuration(800);
      animatorSet.start();
    }
  }
}
