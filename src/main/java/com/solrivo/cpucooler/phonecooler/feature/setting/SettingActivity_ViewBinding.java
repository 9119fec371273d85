/*
 * Connects SettingActivity's annotated fields and click handlers to views found under a given root
 * view, and undoes the connection in unbind. The constructor assigns the four switches and the
 * unit label, then attaches a click listener to each of seven views that calls the matching
 * activity method. Each clicked view is kept so its listener can be removed later. unbind may run
 * only once; after it runs, the activity's view fields are null.
 */
package com.solrivo.cpucooler.phonecooler.feature.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is set to null by unbind, which is how a second unbind is
     * detected.
     */
    private SettingActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can detach them.
     */
    private View viewBack;
    private View viewShortcut;
    private View viewWifiBoost;
    private View viewSmartCharge;
    private View viewSmartCall;
    private View viewSmartWeather;
    private View viewTemperatureUnit;

    /**
     * Each lookup throws if the id is missing under source or, for typed fields, if the view has
     * another class; the quoted strings name the field or method in that error.
     */
    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.mSBWifiBoost = Utils.findRequiredViewAsType(source, R.id.sw_wifi_boost, "field 'mSBWifiBoost'", Switch.class);
        target.mSBSmartCharge = Utils.findRequiredViewAsType(source, R.id.sw_smart_charge, "field 'mSBSmartCharge'", Switch.class);
        target.mSBSmartCall = Utils.findRequiredViewAsType(source, R.id.sw_smart_call, "field 'mSBSmartCall'", Switch.class);
        target.mSBWeather = Utils.findRequiredViewAsType(source, R.id.sw_smart_weather, "field 'mSBWeather'", Switch.class);
        target.mTextUnit = Utils.findRequiredViewAsType(source, R.id.temperature_unit, "field 'mTextUnit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
        viewBack = view;
        // The debouncing listener ignores further clicks until the main thread has processed the
        // click already in progress, so a fast double tap calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_shortcut, "method 'onCreateShortcut'");
        viewShortcut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCreateShortcut();
            }
        });
        // Row clicks call the change methods, which flip the switches and so reach
        // onCheckedChanged for saving.
        view = Utils.findRequiredView(source, R.id.layout_wifi_boost, "method 'changeWifiBoost'");
        viewWifiBoost = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeWifiBoost();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_smart_charge, "method 'changeSmartCharge'");
        viewSmartCharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeSmartCharge();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_smart_call, "method 'changeSmartCall'");
        viewSmartCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeSmartCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_smart_weather, "method 'changeSmartWeather'");
        viewSmartWeather = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeSmartWeather();
            }
        });
        // The temperature row opens the unit dialog instead of toggling a switch.
        view = Utils.findRequiredView(source, R.id.layout_temperature_unit, "method 'changeTemperatureUnit'");
        viewTemperatureUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeTemperatureUnit();
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target was cleared to null on the first.
     */
    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to these views.
        target.mSBWifiBoost = null;
        target.mSBSmartCharge = null;
        target.mSBSmartCall = null;
        target.mSBWeather = null;
        target.mTextUnit = null;

        // Listeners are removed because the anonymous listeners capture target and would otherwise
        // keep the activity reachable through the views.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewShortcut.setOnClickListener(null);
        viewShortcut = null;
        viewWifiBoost.setOnClickListener(null);
        viewWifiBoost = null;
        viewSmartCharge.setOnClickListener(null);
        viewSmartCharge = null;
        viewSmartCall.setOnClickListener(null);
        viewSmartCall = null;
        viewSmartWeather.setOnClickListener(null);
        viewSmartWeather = null;
        viewTemperatureUnit.setOnClickListener(null);
        viewTemperatureUnit = null;
    }
}
