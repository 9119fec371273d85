/*
 * Connects the layout's views to WifiBoosterActivity's fields and sends clicks on the rocket and
 * back icons to onBoostWifi and onBack. The constructor looks up every view by id. unbind undoes
 * this by setting the fields to null and removing the click listeners, and it may run only once.
 */
package com.solrivo.cpucooler.phonecooler.feature.wifibooster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jetradarmobile.snowfall.SnowfallView;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

public class WifiBoosterActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a second unbind call is detected.
     */
    private WifiBoosterActivity target;

    /**
     * These two clicked views are kept so unbind can detach their listeners.
     */
    private View rocketClickView;
    private View backClickView;

    @UiThread
    public WifiBoosterActivity_ViewBinding(final WifiBoosterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted description is used in the error message.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
        // The rocket view is looked up once and serves both as the ivRocket field and as a click
        // target, which is why the description names both uses.
        view = Utils.findRequiredView(source, R.id.iv_wifi_rocket, "field 'ivRocket' and method 'onBoostWifi'");
        target.ivRocket = Utils.castView(view, R.id.iv_wifi_rocket, "field 'ivRocket'", ImageView.class);
        rocketClickView = view;
        // DebouncingOnClickListener drops taps that arrive too quickly after a previous one, so
        // rapid repeated taps reach onBoostWifi only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBoostWifi();
            }
        });
        target.animationTextView = Utils.findRequiredViewAsType(source, R.id.tv_wifi_count, "field 'animationTextView'", CountAnimationTextView.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        target.tvWifiContent = Utils.findRequiredViewAsType(source, R.id.tv_wifi_content, "field 'tvWifiContent'", TextView.class);
        target.snowfallView = Utils.findRequiredViewAsType(source, R.id.view_snow_fall, "field 'snowfallView'", SnowfallView.class);
        target.frameRocket = Utils.findRequiredViewAsType(source, R.id.view_rocket, "field 'frameRocket'", FrameLayout.class);
        target.viewGradient = Utils.findRequiredView(source, R.id.view_wifi_gradient, "field 'viewGradient'");
        // The back icon gets only a click binding and no field.
        view = Utils.findRequiredView(source, R.id.iv_wifi_back, "method 'onBack'");
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiBoosterActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surfaceView = null;
        target.ivRocket = null;
        target.animationTextView = null;
        target.tvPercent = null;
        target.tvWifiContent = null;
        target.snowfallView = null;
        target.frameRocket = null;
        target.viewGradient = null;

        // The listeners are removed and the references dropped so the views no longer call into
        // the activity.
        rocketClickView.setOnClickListener(null);
        rocketClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
