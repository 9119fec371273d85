/*
 * Finds UserTipActivity's pager, indicator and start button in the given source view, stores them
 * in its fields, and sends the button's clicks to goApp. unbind clears the fields and the
 * listener, and it may run only once. A missing view, or a view of the wrong type, makes the
 * constructor throw with a description that names the field.
 */
package com.solrivo.cpucooler.phonecooler.feature.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;

public class UserTipActivity_ViewBinding implements Unbinder {
  private UserTipActivity target;

  private View startButtonView;

  @UiThread
  public UserTipActivity_ViewBinding(final UserTipActivity target, View source) {
    this.target = target;

    View view;
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", ViewPager.class);
    target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mCirclePageIndicator'", FragmentIndicator.class);
    // One view serves as both the mBtnGoApp field and the click target. It is also kept in
    // startButtonView so unbind can remove the listener after the target's field is cleared.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnGoApp' and method 'goApp'");
    target.mBtnGoApp = view;
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTipActivity target = this.target;
    // Nulling target before clearing anything makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScroll = null;
    target.mCirclePageIndicator = null;
    target.mBtnGoApp = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
