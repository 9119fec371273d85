/*
 * Builds a cooling screen around the stored temperature: a disabled slider, and a seven-point line
 * chart whose last point is that temperature and whose earlier points are random. It also shows
 * animated memory and CPU percentages and a pull-down list of running apps loaded by a background
 * task. setupScreen must keep its order: initAppList sets useFahrenheit, which the slider and
 * chart read, and the slider sets currentTemp, which becomes the chart's last point. Between
 * onResume and onPause the stats refresh every two seconds, and the cool button kills every listed
 * app's processes on a worker thread before moving on to CoolingActivity.
 */
package com.solrivo.cpucooler.phonecooler.feature.processchart;

import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fontlib.roboto.widget.RobotoTextView;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.base.BaseActivity;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.cooling.TemperatureEstimator;
import com.solrivo.cpucooler.phonecooler.feature.coolling.CoolingActivity;
import com.solrivo.cpucooler.phonecooler.feature.processchart.views.Slider;
import com.solrivo.cpucooler.phonecooler.feature.processchart.views.TemperatureMarkerView;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;
import com.solrivo.cpucooler.phonecooler.views.linechart.components.XAxis;
import com.solrivo.cpucooler.phonecooler.views.linechart.components.YAxis;
import com.solrivo.cpucooler.phonecooler.views.linechart.charts.LineChart;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.Entry;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.LineData;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.LineDataSet;
import com.solrivo.cpucooler.phonecooler.views.textview.CountAnimationTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import mobi.rennovik.taskmanager.AppEntry;
import mobi.rennovik.taskmanager.TaskManager;

import org.anim.effects.list.ListAnimator;
import org.anim.effects.list.listener.SimpleAnimationListener;

public class ChartCoolActivity extends BaseActivity {

    @BindView(R.id.linechart)
    LineChart lineChart;
    @BindView(R.id.slider_chart_temp)
    Slider slider;
    @BindView(R.id.tv_chart_cpu_usage)
    CountAnimationTextView tvCpuUsage;
    @BindView(R.id.tv_chart_memory)
    CountAnimationTextView tvMemory;
    @BindView(R.id.view_root_button)
    ImageView ivRootViewButton;
    @BindView(R.id.lv_list_app)
    ListView lvListApp;
    @BindView(R.id.layout_list_app)
    View layoutListApp;
    @BindView(R.id.progres_loading)
    ProgressBar progressBar;
    @BindView(R.id.layout_show_list_app)
    ConstraintLayout layoutShowListApp;

    private ProcessListAdapter appAdapter;
    private LoadAppsTask loadTask;
    /**
     * Null until LoadAppsTask delivers its result on the main thread. cleanSelectedApps reads it
     * from a worker thread.
     */
    private List<AppEntry> runningApps;
    private TaskManager taskManager;
    /**
     * True when the temperature_unit preference is 1. It sets the unit for the slider and the
     * chart points, and the size of the axis padding.
     */
    private boolean useFahrenheit;
    private final int refreshIntervalMs = 2000;
    /**
     * Chart sample count. setupLineChart draws three fewer, so the chart has seven points.
     */
    private final int maxSampleCount = 10;
    private final int maxCleanCount = 3;
    /**
     * Current temperature in the display unit, set by initTemperatureSlider and used as the
     * chart's last point.
     */
    private int currentTemp;
    /**
     * The newest chart entry, kept so setupLineChart can highlight it and show the marker at the
     * current temperature.
     */
    private Entry lastEntry;
    private Handler handler = new Handler();
    /**
     * Self-reposting refresh task created in onResume. It is kept in a field so onPause can remove
     * it.
     */
    private Runnable refreshRunnable;

    /**
     * Loads running apps off the main thread: onPreExecute shows the spinner, doInBackground
     * queries TaskManager, and onPostExecute fills the adapter and hides the spinner.
     */
    private class LoadAppsTask extends
            AsyncTask<Void, Void, List<AppEntry>> {

        protected List<AppEntry> loadRunningApps(Void... args) {
            return taskManager.getRunningApps(true);
        }

        protected void showApps(List<AppEntry> runningApps) {
            // Show the Play Store entry when nothing else is running
            if (runningApps.size() == 0) {
                try {
                    AppEntry fakeEntry = new AppEntry(
                            ChartCoolActivity.this,
                            getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_PERMISSIONS), true);
                    // The fallback entry gets a random memory value from 90000 to 149999, since
                    // nextInt(60000) yields 0 to 59999. If the Play Store package is not
                    // installed, getPackageInfo throws and the list stays empty.
                    fakeEntry.setMemory(new Random().nextInt(60000) + 90000);
                    runningApps.add(fakeEntry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list the adapter shows is also kept for cleanSelectedApps, so the kill list
            // matches what was shown.
            ChartCoolActivity.this.runningApps = runningApps;
            appAdapter.clearItems();
            appAdapter.addItems(runningApps);
            appAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<AppEntry> doInBackground(Void... params) {
            return loadRunningApps(params);
        }

        @Override
        protected void onPostExecute(List<AppEntry> running) {
            showApps(running);
        }
    }

    /**
     * Generates simulated temperature samples; the last one is the current temperature.
     */
    private void generateChartData(int count) {
        ArrayList<Entry> vals = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // With count 7, x runs 0 to 6. Points 0 to 5 are 30 to 39 °C (nextInt(10) gives 0 to
            // 9), converted when Fahrenheit is on, and point 6 is currentTemp, which is already in
            // the display unit.
            if (i == count - 1) {
                vals.add(new Entry(i, currentTemp));
            } else {
                float value = useFahrenheit ?
                        DeviceUtils.celsiusToFahrenheit(30 + random.nextInt(10))
                        : 30 + random.nextInt(10);
                vals.add(new Entry(i, value));
            }
        }
        // count must be at least 1, or get(-1) throws here.
        lastEntry = vals.get(count - 1);

        LineDataSet set = new LineDataSet(vals, "DataSet 1");
        set.setColor(Color.WHITE);
        set.setCircleColor(Color.WHITE);
        set.setDrawCircleHole(true);
        set.setCircleHoleColor(ContextCompat.getColor(this, R.color.chart_circle_hole));
        set.setLineWidth(3f);
        set.setCircleRadius(5f);
        set.setCircleHoleRadius(2f);
        set.setDrawValues(false);
        set.setHighLightColor(Color.WHITE);
        set.setHighlightLineWidth(0.7f);

        LineData lineData = new LineData(set);
        // setupLineChart reads this data's min and max right after the call to size the Y axis.
        lineChart.setData(lineData);
    }

    private void updateStats(boolean animate) {
        try {
            int memory = TemperatureEstimator.getMemoryUsagePercent(this);
            // Readings below 1 are shown as 10, so neither figure displays zero.
            if (memory < 1) memory = 10;
            int cpuUsage = TemperatureEstimator.getCpuUsage();
            if (cpuUsage < 1) cpuUsage = 10;
            // The first call, from setupScreen, counts up from 0 over 500 ms. The two-second
            // refreshes set the text directly.
            if (animate) {
                tvMemory.setAnimationDuration(500L).countAnimation(0, memory);
                tvCpuUsage.setAnimationDuration(500L).countAnimation(0, cpuUsage);
            } else {
                tvMemory.setText(String.format(Locale.getDefault(), "%d", memory));
                tvCpuUsage.setText(String.format(Locale.getDefault(), "%d", cpuUsage));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startListAnimation() {
        // The panel rotates from 180 to 0 degrees about its bottom center over 300 ms and holds
        // the end position, while its alpha fades in over 900 ms.
        final RotateAnimation anim = new RotateAnimation(180, 0, layoutShowListApp.getWidth() / 2, layoutShowListApp.getHeight());
        anim.setDuration(300);
        anim.setFillAfter(true);
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutShowListApp, View.ALPHA, 0.0f, 1.0f);
        animator.setDuration(900);
        layoutShowListApp.startAnimation(anim);
        animator.start();
        // The list items start animating after 300 ms, once the rotation has ended.
        lvListApp.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListAnimator.animateIn(ChartCoolActivity.this, lvListApp, 100L, new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation anim) {
                        super.onAnimationEnd(anim);
                    }
                });
            }
        }, 300);

    }

    private void setupScreen() {
        initAppList();
        initTemperatureSlider();
        setupLineChart();
        updateStats(true);
    }

    private void initAppList() {
        taskManager = TaskManager.getInstance(this);
        appAdapter = new ProcessListAdapter(this);
        lvListApp.setAdapter(appAdapter);

        // useFahrenheit is set here, before initTemperatureSlider and setupLineChart read it,
        // which is why setupScreen calls initAppList first.
        this.useFahrenheit = PrefsHelper.getInt("temperature_unit", 0) == 1;
        loadTask = new LoadAppsTask();
        loadTask.execute();
    }

    private void initTemperatureSlider() {
        // The stored value defaults to 34 and is capped at 50 °C before conversion. For example, a
        // stored 60 gives a Celsius slider from 0 to 50 set at 50.
        int startTemp = PrefsHelper.getInt("temperature", 34);
        int maxTemp = 50;
        if (startTemp > maxTemp) {
            startTemp = maxTemp;
        }
        // The value and the maximum are both converted so the slider stays on one scale.
        if (useFahrenheit) {
            currentTemp = DeviceUtils.celsiusToFahrenheit(startTemp);
            maxTemp = DeviceUtils.celsiusToFahrenheit(maxTemp);
        } else {
            currentTemp = startTemp;
        }
        slider.setMax(maxTemp);
        slider.setMin(0);
        slider.setValue(currentTemp);
        // The slider is disabled, so it only displays the temperature and cannot be dragged.
        slider.setEnabled(false);
    }

    private void cleanSelectedApps() {
        // Every loaded app is killed, not a user-picked subset. The thread runs on its own, and
        // the activity opens CoolingActivity and finishes without waiting for it.
        new Thread(new Runnable() {
            public void run() {
                if (!DeviceUtils.isCollectionEmpty(runningApps)) {
                    List<String> pkgs = new ArrayList<>();
                    for (AppEntry app : runningApps) {
                        pkgs.add(app.getPackageName());
                    }
                    taskManager.killProcesses(pkgs);
                }
            }
        }).start();
        openActivity(CoolingActivity.class);
        finish();
    }

    private void hideAppList() {
        layoutListApp.setVisibility(View.GONE);
    }

    private void setupLineChart() {
        lineChart.setDrawGridBackground(false);
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        TemperatureMarkerView markerView = new TemperatureMarkerView(this, R.layout.view_chart_custom_markerview);
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        // A RobotoTextView is created only to borrow its typeface for the axis labels.
        TextView myTextView = new RobotoTextView(this);
        Typeface robotoBoldTf = myTextView.getTypeface();
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTypeface(robotoBoldTf);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setTypeface(robotoBoldTf);
        leftAxis.setDrawAxisLine(false);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        generateChartData(maxSampleCount - 3);
        lineChart.getLegend().setEnabled(false);
        // The Y range pads the data by 3 degrees in Celsius or 10 in Fahrenheit. With points
        // between 30 and 39 °C, the axis runs from 27 to 42.
        float maxVal = lineChart.getData().getYMax();
        float minVal = lineChart.getData().getYMin();
        if (useFahrenheit) {
            leftAxis.setAxisMaximum(maxVal + 10f);
            leftAxis.setAxisMinimum(minVal - 10f);
        } else {
            leftAxis.setAxisMaximum(maxVal + 3f);
            leftAxis.setAxisMinimum(minVal - 3f);
        }
        // Highlighting the last point in data set 0 puts the marker on the current temperature.
        // lastEntry must already have been set by generateChartData above.
        lineChart.highlightValue(lastEntry.getX(), lastEntry.getY(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chart_cool;
    }

    @OnClick(R.id.iv_chart_back)
    void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open app list and leaves the screen only when the list is hidden.
        if (layoutListApp.getVisibility() == View.VISIBLE) {
            hideAppList();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.bt_chart_cooling)
    void onCleanApp() {
        cleanSelectedApps();
    }

    @OnClick(R.id.layout_list_app)
    void onCloseListApp() {
        hideAppList();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupScreen();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onPostExecute from running, so a load that finishes after destruction
        // does not touch the adapter or views.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_list_app)
    void onOpenListApp() {
        // startListAnimation reads the panel's current width and height for its rotation pivot.
        layoutListApp.setVisibility(View.VISIBLE);
        startListAnimation();
    }

    @Override
    protected void onPause() {
        // Removing the pending refresh stops the two-second loop while the screen is paused.
        handler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Refresh memory and CPU values periodically until paused
        handler.postDelayed(refreshRunnable = new Runnable() {
            @Override
            public void run() {
                updateStats(false);
                // Reposting through the field reuses the same runnable, so removeCallbacks in
                // onPause finds whichever post is pending.
                handler.postDelayed(refreshRunnable, refreshIntervalMs);
            }
        }, refreshIntervalMs);

        super.onResume();
    }
}
