/*
 * Connects CoolingActivity's view fields to the views in its layout and disconnects them again.
 * The constructor looks up each id under the source view and assigns it to the matching field. If
 * a view is missing or has another type, the lookup fails with an exception that names the field.
 * unbind nulls those fields and may run only once per binding.
 */
package com.solrivo.cpucooler.phonecooler.feature.coolling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jetradarmobile.snowfall.SnowfallView;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

public class CoolingActivity_ViewBinding implements Unbinder {
  private CoolingActivity target;

  @UiThread
  public CoolingActivity_ViewBinding(CoolingActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when this lookup fails.
    target.tvCoolingPercent = Utils.findRequiredViewAsType(source, R.id.tv_cooling_percent, "field 'tvCoolingPercent'", CountAnimationTextView.class);
    target.ivCoolingFlares = Utils.findRequiredViewAsType(source, R.id.iv_colling_flares, "field 'ivCoolingFlares'", ImageView.class);
    target.ivCoolingSnow = Utils.findRequiredViewAsType(source, R.id.iv_cooling_snow, "field 'ivCoolingSnow'", ImageView.class);
    target.viewSnowFall = Utils.findRequiredViewAsType(source, R.id.view_snow_fall, "field 'viewSnowFall'", SnowfallView.class);
    target.tvStatusCooling = Utils.findRequiredViewAsType(source, R.id.tv_status_cooling, "field 'tvStatusCooling'", TextView.class);
    target.tvStatusCount = Utils.findRequiredViewAsType(source, R.id.tv_cooling_count, "field 'tvStatusCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoolingActivity target = this.target;
    // A second unbind throws rather than doing nothing. target is cleared before the fields, which
    // marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoolingPercent = null;
    target.ivCoolingFlares = null;
    target.ivCoolingSnow = null;
    target.viewSnowFall = null;
    target.tvStatusCooling = null;
    target.tvStatusCount = null;
  }
}
