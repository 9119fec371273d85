/*
 * Binds SplashActivity's annotated fields to views found in the source view. It also wires the
 * start and policy taps to their handlers, and unbind undoes all of this.
 */
package com.solrivo.cpucooler.phonecooler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View viewTvStart;

  private View viewTvPolicy;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the error message names the field it was
    // meant for.
    target.layoutIcon = Utils.findRequiredView(source, R.id.layout_icon, "field 'layoutIcon'");
    target.splashView = Utils.findRequiredView(source, R.id.splash_view, "field 'splashView'");
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.tvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tvSlogan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onTvStartClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    viewTvStart = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so one double tap
    // does not run onTvStartClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvStartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "field 'tvPolicy' and method 'onTvPolicyClicked'");
    target.tvPolicy = Utils.castView(view, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    viewTvPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvPolicyClicked();
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.vstub_splash_ads, "field 'adView'", ViewStub.class);
    target.mViewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutIcon = null;
    target.splashView = null;
    target.tvAppName = null;
    target.tvSlogan = null;
    target.tvStart = null;
    target.tvPolicy = null;
    target.adView = null;
    target.mViewRoot = null;

    // Removing the listeners keeps the views from holding this binding and, through it, the
    // activity.
    viewTvStart.setOnClickListener(null);
    viewTvStart = null;
    viewTvPolicy.setOnClickListener(null);
    viewTvPolicy = null;
  }
}
