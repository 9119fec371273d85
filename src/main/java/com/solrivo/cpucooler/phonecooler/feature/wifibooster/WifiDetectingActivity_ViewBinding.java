/*
 * Connects the detecting layout's views to WifiDetectingActivity's fields and sends clicks on the
 * close icon and the content area to onClose and recommendFeature. The constructor looks up each
 * view by id. unbind reverses everything and may be called only once.
 */
package com.solrivo.cpucooler.phonecooler.feature.wifibooster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.ads.RandomColorAdView;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

public class WifiDetectingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a second unbind call is detected.
     */
    private WifiDetectingActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View closeClickView;
    private View contentClickView;

    @UiThread
    public WifiDetectingActivity_ViewBinding(final WifiDetectingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or has an unexpected type. The quoted text names
        // the field in the error.
        target.pbBoosting = Utils.findRequiredViewAsType(source, R.id.pb_boosting, "field 'pbBoosting'", RingProgressBar.class);
        target.randomColorAdView = Utils.findRequiredViewAsType(source, R.id.view_ads_wifi, "field 'randomColorAdView'", RandomColorAdView.class);
        target.ivWifiWall = Utils.findRequiredViewAsType(source, R.id.iv_wifi_wall, "field 'ivWifiWall'", ImageView.class);
        target.tvStatusBoost = Utils.findRequiredViewAsType(source, R.id.tv_status_boosting_wifi, "field 'tvStatusBoost'", TextView.class);
        target.tvWifiBoosted = Utils.findRequiredViewAsType(source, R.id.tv_wifi_boosted, "field 'tvWifiBoosted'", TextView.class);
        target.layoutShowAnim = Utils.findRequiredView(source, R.id.layout_show_anim, "field 'layoutShowAnim'");
        target.layoutResultBoosting = Utils.findRequiredView(source, R.id.layout_result_boosting_wifi, "field 'layoutResultBoosting'");
        // The close icon and the content area get click bindings only, with no fields.
        view = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'onClose'");
        closeClickView = view;
        // DebouncingOnClickListener drops taps that follow another too quickly, so a double tap
        // does not call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_content, "method 'recommendFeature'");
        contentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.recommendFeature();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiDetectingActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbBoosting = null;
        target.randomColorAdView = null;
        target.ivWifiWall = null;
        target.tvStatusBoost = null;
        target.tvWifiBoosted = null;
        target.layoutShowAnim = null;
        target.layoutResultBoosting = null;

        // Detaching the listeners stops the stored views from calling into the finished activity.
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        contentClickView.setOnClickListener(null);
        contentClickView = null;
    }
}
