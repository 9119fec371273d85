/*
 * Wires a ResultConnectVPNActivity to its layout by looking up every view by id and storing it in
 * the activity's fields, then attaching click handlers that call the activity's back and
 * connectOtherCountry methods. The constructor must run once against the inflated content before
 * the activity touches those fields. unbind reverses the work exactly once: it nulls every field
 * and removes both listeners, so the views stop referring to the activity.
 */
package com.solrivo.cpucooler.phonecooler.feature.vpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.solrivo.cpucooler.phonecooler.R;

public class ResultConnectVPNActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterward marks the binding as released.
   */
  private ResultConnectVPNActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewConnectOtherCountry;

  private View viewBack;

  /**
   * Each lookup is required: Butter Knife's Utils throws when an id is absent from source, naming
   * the field or method in the message, so a layout change that drops an id fails here rather than
   * later with a null field.
   */
  @UiThread
  public ResultConnectVPNActivity_ViewBinding(final ResultConnectVPNActivity target, View source) {
    this.target = target;

    View view;
    target.tvHourNumber = Utils.findRequiredViewAsType(source, R.id.tv_hour_number, "field 'tvHourNumber'", TextView.class);
    target.tvMinuteNumber = Utils.findRequiredViewAsType(source, R.id.tv_minute_number, "field 'tvMinuteNumber'", TextView.class);
    target.tvSecondNumber = Utils.findRequiredViewAsType(source, R.id.tv_second_number, "field 'tvSecondNumber'", TextView.class);
    target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.iv_country_flag, "field 'ivCountryFlag'", ImageView.class);
    target.tvConnectedTo = Utils.findRequiredViewAsType(source, R.id.tv_name_country_connected, "field 'tvConnectedTo'", TextView.class);
    target.tvUploadSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_data_upload, "field 'tvUploadSpeedValue'", TextView.class);
    target.tvUploadSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_upload_unit, "field 'tvUploadSpeedUnit'", TextView.class);
    target.tvDownloadSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_data_download, "field 'tvDownloadSpeedValue'", TextView.class);
    target.tvDownloadSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_download_unit, "field 'tvDownloadSpeedUnit'", TextView.class);
    // Looked up as a plain View with no type check, so any view type at ad_view is accepted.
    target.mAdView = Utils.findRequiredView(source, R.id.ad_view, "field 'mAdView'");
    target.mViewAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mViewAdContainer'", ViewGroup.class);
    target.mMediaView = Utils.findRequiredViewAsType(source, R.id.fb_media_view, "field 'mMediaView'", MediaView.class);
    target.mAdchoiceView = Utils.findRequiredViewAsType(source, R.id.layout_ad_choice, "field 'mAdchoiceView'", FrameLayout.class);
    target.mNativeIcon = Utils.findRequiredViewAsType(source, R.id.native_ad_icon, "field 'mNativeIcon'", ImageView.class);
    target.mNativeBanner = Utils.findRequiredViewAsType(source, R.id.iv_ad_banner, "field 'mNativeBanner'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'mTextTitle'", TextView.class);
    target.mTextBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'mTextBody'", TextView.class);
    target.mBtnCTA = Utils.findRequiredViewAsType(source, R.id.native_cta, "field 'mBtnCTA'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewBack = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_action_connect_other_country, "method 'connectOtherCountry'");
    viewConnectOtherCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectOtherCountry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the fields can still be
    // cleared through it.
    ResultConnectVPNActivity target = this.target;
    // A second unbind fails fast instead of nulling fields on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHourNumber = null;
    target.tvMinuteNumber = null;
    target.tvSecondNumber = null;
    target.ivCountryFlag = null;
    target.tvConnectedTo = null;
    target.tvUploadSpeedValue = null;
    target.tvUploadSpeedUnit = null;
    target.tvDownloadSpeedValue = null;
    target.tvDownloadSpeedUnit = null;
    target.mAdView = null;
    target.mViewAdContainer = null;
    target.mMediaView = null;
    target.mAdchoiceView = null;
    target.mNativeIcon = null;
    target.mNativeBanner = null;
    target.mTextTitle = null;
    target.mTextBody = null;
    target.mBtnCTA = null;

    // The anonymous listeners capture the activity, so removing them breaks the reference from
    // these views to it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConnectOtherCountry.setOnClickListener(null);
    viewConnectOtherCountry = null;
  }
}
