package com.solrivo.cpucooler.phonecooler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewTvScan;

  private View viewIvOption;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", CountAnimationTextView.class);
    target.ivTempUnit = Utils.findRequiredViewAsType(source, R.id.iv_temp_unit, "field 'ivTempUnit'", ImageView.class);
    target.viewUseWhenNoInternet = Utils.findRequiredView(source, R.id.view_margin_gone_when_no_internet, "field 'viewUseWhenNoInternet'");
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'mAdView'", ViewGroup.class);
    target.mViewAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mViewAdContainer'", ViewGroup.class);
    target.viewGradientBackground = Utils.findRequiredViewAsType(source, R.id.view_gradient_background, "field 'viewGradientBackground'", RelativeLayout.class);
    target.tvCheckTemp = Utils.findRequiredViewAsType(source, R.id.tv_check_temp, "field 'tvCheckTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onScan'");
    target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
    viewTvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScan();
      }
    });
    target.ivBottomBackground = Utils.findRequiredViewAsType(source, R.id.iv_bottom_background, "field 'ivBottomBackground'", ImageView.class);
    target.mNativeIcon = Utils.findRequiredViewAsType(source, R.id.iv_ad_icon, "field 'mNativeIcon'", ImageView.class);
    target.mNativeBanner = Utils.findRequiredViewAsType(source, R.id.iv_ad_cover_mob, "field 'mNativeBanner'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'mTextTitle'", TextView.class);
    target.mBtnCTA = Utils.findRequiredViewAsType(source, R.id.tv_ad_call_to_action, "field 'mBtnCTA'", TextView.class);
    target.mTextBody = Utils.findRequiredViewAsType(source, R.id.tv_ad_body, "field 'mTextBody'", TextView.class);
    target.mViewFbAdChoice = Utils.findRequiredViewAsType(source, R.id.layout_ad_adchoice, "field 'mViewFbAdChoice'", LinearLayout.class);
    target.mvAdBanner = Utils.findRequiredViewAsType(source, R.id.mv_ad_media_fb, "field 'mvAdBanner'", MediaView.class);
    target.tvPhoneDevice = Utils.findRequiredViewAsType(source, R.id.tv_phone_device, "field 'tvPhoneDevice'", TextView.class);
    target.tvNameDevice = Utils.findRequiredViewAsType(source, R.id.tv_name_device, "field 'tvNameDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_option, "method 'onOpenMenu'");
    viewIvOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTemp = null;
    target.ivTempUnit = null;
    target.viewUseWhenNoInternet = null;
    target.mAdView = null;
    target.mViewAdContainer = null;
    target.viewGradientBackground = null;
    target.tvCheckTemp = null;
    target.tvScan = null;
    target.ivBottomBackground = null;
    target.mNativeIcon = null;
    target.mNativeBanner = null;
    target.mTextTitle = null;
    target.mBtnCTA = null;
    target.mTextBody = null;
    target.mViewFbAdChoice = null;
    target.mvAdBanner = null;
    target.tvPhoneDevice = null;
    target.tvNameDevice = null;

    viewTvScan.setOnClickListener(null);
    viewTvScan = null;
    viewIvOption.setOnClickListener(null);
    viewIvOption = null;
  }
}
