/*
 * Binds ShortcutActivity's seven view fields from a root view and wires the close icon and the
 * result number area to onClose and onViewClicked. The two clickable views are kept so unbind can
 * detach their listeners; unbind then nulls every field the constructor set, and a second call
 * throws.
 */
package com.solrivo.cpucooler.phonecooler.feature.shortcut;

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

public class ShortcutActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ShortcutActivity target;

    private View viewClose;
    private View viewResultNumber;

    @UiThread
    public ShortcutActivity_ViewBinding(final ShortcutActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or, for typed fields, has a different class;
        // layoutAnim and layoutResultCooling are plain Views, so only their presence is checked.
        target.randomColorAdView = Utils.findRequiredViewAsType(source, R.id.view_ads_shortcut, "field 'randomColorAdView'", RandomColorAdView.class);
        target.ivAround1 = Utils.findRequiredViewAsType(source, R.id.iv_around1, "field 'ivAround1'", ImageView.class);
        target.ivAround2 = Utils.findRequiredViewAsType(source, R.id.iv_around2, "field 'ivAround2'", ImageView.class);
        target.tvTemperatureDrop = Utils.findRequiredViewAsType(source, R.id.tv_temperature_drop, "field 'tvTemperatureDrop'", TextView.class);
        target.tvStatusCooling = Utils.findRequiredViewAsType(source, R.id.tv_status_cooling, "field 'tvStatusCooling'", TextView.class);
        target.layoutAnim = Utils.findRequiredView(source, R.id.layout_show_anim, "field 'layoutAnim'");
        target.layoutResultCooling = Utils.findRequiredView(source, R.id.layout_result_cooling, "field 'layoutResultCooling'");
        view = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'onClose'");
        viewClose = view;
        // Debounced, so a fast double tap on close calls onClose once instead of twice in the same
        // main-thread pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClose();
            }
        });
        // Tapping the result number opens MainActivity and finishes this screen through
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.layout_result_number, "method 'onViewClicked'");
        viewResultNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortcutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to its views after unbinding.
        target.randomColorAdView = null;
        target.ivAround1 = null;
        target.ivAround2 = null;
        target.tvTemperatureDrop = null;
        target.tvStatusCooling = null;
        target.layoutAnim = null;
        target.layoutResultCooling = null;

        // Listeners are cleared because they capture target and would otherwise keep the activity
        // reachable.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewResultNumber.setOnClickListener(null);
        viewResultNumber = null;
    }
}
