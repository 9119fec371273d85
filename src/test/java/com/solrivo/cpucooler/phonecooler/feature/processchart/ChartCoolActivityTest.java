package com.solrivo.cpucooler.phonecooler.feature.processchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.solrivo.cpucooler.phonecooler.feature.setting.Taps.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.feature.coolling.CoolingActivity;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;
import com.solrivo.cpucooler.phonecooler.views.linechart.charts.LineChart;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.Entry;
import com.solrivo.cpucooler.phonecooler.views.linechart.data.LineData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.List;

import mobi.rennovik.taskmanager.AppEntry;
import mobi.rennovik.taskmanager.ProcessEntry;
import mobi.rennovik.taskmanager.TaskManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.ShadowPss.class)
public class ChartCoolActivityTest {

    @After
    public void tearDown() {
        RunningApps.clear();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void chartShowsTheTemperatureListsRunningAppsAndCoolKillsThem() throws Exception {
        PrefsHelper.putInt("temperature", 37);
        PrefsHelper.putInt("temperature_unit", 0);
        RunningApps.run("com.example.game", "Game", 4321, 20480);
        ActivityController<ChartCoolActivity> controller = Robolectric.buildActivity(ChartCoolActivity.class).setup();
        final ChartCoolActivity activity = controller.get();
        final ListView list = activity.findViewById(R.id.lv_list_app);
        waitFor(() -> list.getAdapter().getCount() == 1);

        LineChart chart = activity.findViewById(R.id.linechart);
        List<Entry> points = ((LineData) chart.getData()).getDataSets().get(0).getEntries();
        assertEquals(7, points.size());
        assertEquals(37f, points.get(6).getY(), 0f);
        chart.layout(0, 0, 600, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));

        click(activity.findViewById(R.id.iv_list_app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_list_app).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Game", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());

        click(activity.findViewById(R.id.bt_chart_cooling));
        final ShadowActivityManager am = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        waitFor(() -> "com.example.game".equals(am.getBackgroundPackage()));
        assertEquals(CoolingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheOpenAppListBeforeLeaving() {
        ChartCoolActivity activity = Robolectric.buildActivity(ChartCoolActivity.class).setup().get();
        click(activity.findViewById(R.id.iv_list_app));
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_list_app).getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fahrenheitConvertsTheCurrentPointAndPadsTheAxisByTen() {
        PrefsHelper.putInt("temperature", 35);
        PrefsHelper.putInt("temperature_unit", 1);
        ChartCoolActivity activity = Robolectric.buildActivity(ChartCoolActivity.class).setup().get();
        LineChart chart = activity.findViewById(R.id.linechart);
        LineData data = (LineData) chart.getData();
        assertEquals(95f, data.getDataSets().get(0).getEntries().get(6).getY(), 0f);
        assertEquals(data.getYMax() + 10f, chart.getAxisLeft().maximum, 0f);
    }

    @Test
    public void processesComeFromTheActivityManagerWhenTheProcessListHasNoApp() {
        RunningApps.run("com.example.mail", "Mail", 777, 1024);
        List<ProcessEntry> processes = TaskManager.getProcessList(org.robolectric.RuntimeEnvironment.getApplication());
        assertNotNull(processes);
        assertEquals(1, processes.size());
        assertEquals("com.example.mail", processes.get(0).getName());
        assertEquals(777, processes.get(0).getPid());
    }

    @Test
    public void anAppRunningTwoProcessesCountsTheMemoryOfBoth() {
        RunningApps.run("com.example.game", "Game", 4321, 20480);
        RunningApps.run("com.example.game", "Game", 4322, 1024);

        List<AppEntry> apps = TaskManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getRunningApps(true);

        assertEquals(1, apps.size());
        assertEquals(21504, apps.get(0).getMemory());
    }
}
