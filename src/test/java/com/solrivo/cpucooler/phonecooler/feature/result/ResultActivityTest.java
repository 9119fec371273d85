package com.solrivo.cpucooler.phonecooler.feature.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;
import com.solrivo.cpucooler.phonecooler.feature.history.FreshHistory;
import com.solrivo.cpucooler.phonecooler.model.CoolingRecord;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import standin.InternetStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Rule
    public final FreshHistory fresh = new FreshHistory();
    private HistoryDatabase history;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        history = fresh.db();
        server = StandInServer.start(0);
        System.setProperty("internet.check.url", server.url() + "/internet/generate_204");
        System.setProperty("store.details.url", server.url() + "/internet/store/apps/details?id=");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("internet.check.url");
        System.clearProperty("store.details.url");
    }

    private ResultActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra(ResultActivity.ACTIVITY, mode);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coolingResultShowsTheDropAndRecordsTodayInHistory() {
        PrefsHelper.putInt("temperature", 40);
        PrefsHelper.putInt("temperature_unit", 0);
        ResultActivity activity = open(ResultActivity.COOLING);
        int drop = PrefsHelper.getInt("temperature_drop", 0);
        assertTrue(drop >= 1 && drop <= 5);
        assertEquals(40 - drop, PrefsHelper.getInt("temperature", 0));
        List<CoolingRecord> rows = history.getHistory();
        assertEquals(1, rows.size());
        assertEquals(FreshHistory.today(), rows.get(0).getDate());
        assertEquals(String.valueOf(drop), rows.get(0).getValue());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(activity.getString(R.string.result_header_congrats), text(activity, R.id.tv_state));
        assertEquals("-", text(activity, R.id.tv_symbol));
        assertEquals(String.valueOf(drop), text(activity, R.id.tv_number));
        assertEquals(activity.getString(R.string.all_celsius), text(activity, R.id.tv_unit));
    }

    @Test
    public void aSecondCoolingTheSameDayAddsToTodaysRow() {
        history.insertHistory(1000L, "2.5", FreshHistory.today());
        open(ResultActivity.COOLING);
        int drop = PrefsHelper.getInt("temperature_drop", 0);
        List<CoolingRecord> rows = history.getHistory();
        assertEquals(1, rows.size());
        assertEquals(2.5 + drop, Double.parseDouble(rows.get(0).getValue().replace(',', '.')), 0.001);
    }

    @Test
    public void fahrenheitShowsTheDropAsADifference() {
        PrefsHelper.putInt("temperature_unit", 1);
        ResultActivity activity = open(ResultActivity.COOLING);
        int drop = PrefsHelper.getInt("temperature_drop", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(String.valueOf(Math.round(drop * 1.8)), text(activity, R.id.tv_number));
        assertEquals(activity.getString(R.string.all_fahrenheit), text(activity, R.id.tv_unit));
    }

    @Test
    public void scanResultShowsTheCurrentTemperature() {
        PrefsHelper.putInt("temperature", 33);
        PrefsHelper.putInt("temperature_unit", 0);
        ResultActivity activity = open(ResultActivity.SCAN);
        assertEquals("33", text(activity, R.id.tv_number));
        assertEquals(activity.getString(R.string.result_header_optimized), text(activity, R.id.tv_success));
        assertTrue(history.getHistory().isEmpty());
    }

    @Test
    public void onlineTheCardsOfAppsMissingFromTheStoreAreHidden() throws Exception {
        InternetStandIn.setStorePackages(ResultActivity.PACKAGE_MEMORY);
        ResultActivity activity = open(ResultActivity.SCAN);
        View junk = activity.findViewById(R.id.layout_result_junk);
        View antivirus = activity.findViewById(R.id.layout_result_antivirus);
        for (int i = 0; i < 250 && (junk.getVisibility() == View.VISIBLE || antivirus.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, junk.getVisibility());
        assertEquals(View.GONE, antivirus.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_result_memory).getVisibility());
    }

    @Test
    public void withoutInternetNoCardIsHidden() throws Exception {
        System.setProperty("internet.check.url", server.url() + "/internet/offline");
        ResultActivity activity = open(ResultActivity.SCAN);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_result_junk).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_result_antivirus).getVisibility());
    }
}
