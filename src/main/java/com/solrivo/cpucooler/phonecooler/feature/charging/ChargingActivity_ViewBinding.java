/*
 * Connects ChargingActivity's annotated view fields to the views in its inflated layout, and
 * clears them again later. The constructor takes the activity and a root view, looks up each view
 * by id, checks its type and assigns it straight to the activity's fields, which is why those
 * fields cannot be private. unbind releases every reference and can run only once.
 */
package com.solrivo.cpucooler.phonecooler.feature.charging;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.feature.charging.views.ShimmerTextView;
import com.solrivo.cpucooler.phonecooler.feature.charging.views.WareViewCharging;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

public class ChargingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null afterwards, which is how a second unbind is
     * detected.
     */
    private ChargingActivity target;

    /**
     * Must run on the main thread. Each lookup throws if the id is absent from the layout or the
     * view is not of the given class, and the message names the field, so a layout without one of
     * these ids fails at once instead of leaving a null field.
     */
    @UiThread
    public ChargingActivity_ViewBinding(ChargingActivity target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvValueBattery = Utils.findRequiredViewAsType(source, R.id.tv_value_battery, "field 'tvValueBattery'", CountAnimationTextView.class);
        target.tvTimeLeftCharging = Utils.findRequiredViewAsType(source, R.id.tv_time_left_charging, "field 'tvTimeLeftCharging'", TextView.class);
        target.tvSlideToOpen = Utils.findRequiredViewAsType(source, R.id.tv_slide_to_open, "field 'tvSlideToOpen'", ShimmerTextView.class);
        target.viewWare = Utils.findRequiredViewAsType(source, R.id.view_wave, "field 'viewWare'", WareViewCharging.class);
        target.ivLightBattery = Utils.findRequiredViewAsType(source, R.id.iv_light_battery, "field 'ivLightBattery'", ImageView.class);
        target.mLayoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'mLayoutAd'", ViewGroup.class);
        target.mNativeBannerView = Utils.findRequiredViewAsType(source, R.id.iv_ad_cover_mob, "field 'mNativeBannerView'", ImageView.class);
        target.mNativeIcon = Utils.findRequiredViewAsType(source, R.id.iv_ad_icon, "field 'mNativeIcon'", ImageView.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'mTextTitle'", TextView.class);
        target.mTextBody = Utils.findRequiredViewAsType(source, R.id.tv_ad_body, "field 'mTextBody'", TextView.class);
        target.mBtnCTA = Utils.findRequiredViewAsType(source, R.id.tv_ad_call_to_action, "field 'mBtnCTA'", TextView.class);
        target.layoutAdsRoot = Utils.findRequiredViewAsType(source, R.id.layout_ads_root, "field 'layoutAdsRoot'", ViewGroup.class);
        target.mViewFbAdChoice = Utils.findRequiredViewAsType(source, R.id.layout_ad_adchoice, "field 'mViewFbAdChoice'", LinearLayout.class);
        // The margin view is fetched as a plain View, so any view type with this id is accepted.
        target.viewSupportMargin = Utils.findRequiredView(source, R.id.view_support_margin_when_no_internet, "field 'viewSupportMargin'");
    }

    /**
     * Nulling the fields lets the views be collected while the activity object lives on, and a
     * subclass that overrides this must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChargingActivity target = this.target;
        // A second call finds the target already cleared and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvDate = null;
        target.tvValueBattery = null;
        target.tvTimeLeftCharging = null;
        target.tvSlideToOpen = null;
        target.viewWare = null;
        target.ivLightBattery = null;
        target.mLayoutAd = null;
        target.mNativeBannerView = null;
        target.mNativeIcon = null;
        target.mTextTitle = null;
        target.mTextBody = null;
        target.mBtnCTA = null;
        target.layoutAdsRoot = null;
        target.mViewFbAdChoice = null;
        target.viewSupportMargin = null;
    }
}
