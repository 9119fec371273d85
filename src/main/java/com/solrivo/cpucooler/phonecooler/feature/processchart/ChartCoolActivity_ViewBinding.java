/*
 * Binds the chart screen's views from a source layout into fields of a ChartCoolActivity, and
 * sends clicks on four views to the activity's handlers through ButterKnife's
 * DebouncingOnClickListener. The constructor does all lookups at once, and Utils.findRequiredView
 * fails if an id is absent, using the description string in its message. unbind reverses the work:
 * it nulls the activity's fields and detaches the four click listeners. It must run once, after
 * construction; a second call throws.
 */
package com.solrivo.cpucooler.phonecooler.feature.processchart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.feature.processchart.views.Slider;
import com.solrivo.cpucooler.phonecooler.views.linechart.charts.LineChart;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

public class ChartCoolActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; unbind sets it to null, and a null here marks the
     * bindings as already cleared.
     */
    private ChartCoolActivity target;

    /**
     * Keeps the clickable layout_list_app view so unbind can still detach its listener after the
     * activity field pointing to it has been nulled.
     */
    private View viewLayoutListApp;

    private View viewChartCooling;

    /**
     * Like viewChartCooling and viewChartBack, this view has no field on the activity, so this
     * reference is the only way unbind can reach it.
     */
    private View viewOpenListApp;

    private View viewChartBack;

    @UiThread
    public ChartCoolActivity_ViewBinding(final ChartCoolActivity target, View source) {
        this.target = target;

        View view;
        target.slider = Utils.findRequiredViewAsType(source, R.id.slider_chart_temp, "field 'slider'", Slider.class);
        target.tvCpuUsage = Utils.findRequiredViewAsType(source, R.id.tv_chart_cpu_usage, "field 'tvCpuUsage'", CountAnimationTextView.class);
        target.tvMemory = Utils.findRequiredViewAsType(source, R.id.tv_chart_memory, "field 'tvMemory'", CountAnimationTextView.class);
        target.lvListApp = Utils.findRequiredViewAsType(source, R.id.lv_list_app, "field 'lvListApp'", ListView.class);
        // One lookup serves two uses: the view is stored in the activity field and also gets a
        // click handler that calls onCloseListApp.
        view = Utils.findRequiredView(source, R.id.layout_list_app, "field 'layoutListApp' and method 'onCloseListApp'");
        target.layoutListApp = view;
        viewLayoutListApp = view;
        // Each anonymous listener captures the final target parameter, so it keeps a reference to
        // the activity until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseListApp();
            }
        });
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'lineChart'", LineChart.class);
        target.ivRootViewButton = Utils.findRequiredViewAsType(source, R.id.view_root_button, "field 'ivRootViewButton'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progres_loading, "field 'progressBar'", ProgressBar.class);
        target.layoutShowListApp = Utils.findRequiredViewAsType(source, R.id.layout_show_list_app, "field 'layoutShowListApp'", ConstraintLayout.class);
        // Only the click of bt_chart_cooling is bound; the activity keeps no reference to the view
        // itself.
        view = Utils.findRequiredView(source, R.id.bt_chart_cooling, "method 'onCleanApp'");
        viewChartCooling = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCleanApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_list_app, "method 'onOpenListApp'");
        viewOpenListApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenListApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chart_back, "method 'onBack'");
        viewChartBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChartCoolActivity target = this.target;
        // Guards against a double unbind: the second call finds target already null and throws
        // rather than nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field loop, so a later unbind fails fast even though this local still
        // lets the loop finish.
        this.target = null;

        target.slider = null;
        target.tvCpuUsage = null;
        target.tvMemory = null;
        target.lvListApp = null;
        target.layoutListApp = null;
        target.lineChart = null;
        target.ivRootViewButton = null;
        target.progressBar = null;
        target.layoutShowListApp = null;

        // Removing the listeners drops their captured reference to the activity, so the views no
        // longer keep it reachable through click handlers.
        viewLayoutListApp.setOnClickListener(null);
        viewLayoutListApp = null;
        viewChartCooling.setOnClickListener(null);
        viewChartCooling = null;
        viewOpenListApp.setOnClickListener(null);
        viewOpenListApp = null;
        viewChartBack.setOnClickListener(null);
        viewChartBack = null;
    }
}
