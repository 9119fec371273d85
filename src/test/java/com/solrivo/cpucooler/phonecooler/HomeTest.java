package com.solrivo.cpucooler.phonecooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.github.belvilio.systempanel.device.Cpu;
import com.selleto.android.SelletoProperties;
import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.feature.deviceinfo.DeviceInfoActivity;
import com.solrivo.cpucooler.phonecooler.feature.history.HistoryActivity;
import com.solrivo.cpucooler.phonecooler.feature.others.AboutActivity;
import com.solrivo.cpucooler.phonecooler.feature.others.HelpActivity;
import com.solrivo.cpucooler.phonecooler.feature.scanapp.ScanActivity;
import com.solrivo.cpucooler.phonecooler.feature.setting.SettingActivity;
import com.solrivo.cpucooler.phonecooler.feature.vpn.VPNActivity;
import com.solrivo.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import com.solrivo.cpucooler.phonecooler.popup.PopupNotifier;
import com.solrivo.cpucooler.phonecooler.feature.setting.Taps;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;
import standin.UpdateStandIn;

/** The home screen, scan, drawer, its dialogs, exit and the reminder. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        StandIns.newProcess();
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(0);
        StandIns.pointAt(server.url());
        UpdateStandIn.setLatest(0, null, null, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return home;
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheEstimateInTheChosenUnitWithItsState() {
        PrefsHelper.put("first_choose_temp", false);
        PrefsHelper.put("temperature_unit", 1);
        MainActivity home = home();
        int celsius = PrefsHelper.getInt("temperature", 0);
        assertTrue(celsius >= 10 && celsius <= 99);
        assertEquals(String.valueOf(DeviceUtils.celsiusToFahrenheit(celsius)),
                ((TextView) home.findViewById(R.id.tv_temp)).getText().toString());
        String status = ((TextView) home.findViewById(R.id.tv_check_temp)).getText().toString();
        assertEquals(home.getString(PrefsHelper.getBoolean("status_great", false)
                ? R.string.main_status_great : R.string.main_status_overheat), status);
    }

    /** A CPU sensor that reads 36 °C. */
    @Implements(Cpu.class)
    public static class ShadowCpuSensor {
        @Implementation
        protected static int getTemperature() {
            return 36;
        }
    }

    @Test
    @Config(shadows = ShadowCpuSensor.class, instrumentedPackages = "com.github.belvilio.systempanel.device")
    public void justAfterCoolingTheSensorReadingIsLoweredByTheDrop() {
        PrefsHelper.put("first_choose_temp", false);
        PrefsHelper.put("open_first_app", true);
        PrefsHelper.put("open_hot_temp", System.currentTimeMillis());
        PrefsHelper.put("last_time_cooling", System.currentTimeMillis());
        PrefsHelper.putInt("temperature_drop", 3);
        home();
        assertEquals(33, PrefsHelper.getInt("temperature", 0));
    }

    @Test
    public void homeAdShowsOnlineAndItsAreaHidesOffline() {
        PrefsHelper.put("first_choose_temp", false);
        MainActivity home = home();
        assertTrue(home.findViewById(R.id.layout_ads).isShown());
        assertTrue(((TextView) home.findViewById(R.id.tv_ad_title)).getText().length() > 0);

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        home = home();
        assertFalse(home.findViewById(R.id.layout_ads).isShown());
        assertTrue(home.findViewById(R.id.iv_bottom_background).isShown());
    }

    @Test
    public void homeOffersTheUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        PrefsHelper.put("first_choose_temp", false);
        AtomicInteger answered = new AtomicInteger();
        HttpServer updates = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        updates.createContext("/", exchange -> {
            new UpdateStandIn().handle(exchange);
            answered.incrementAndGet();
        });
        updates.start();
        System.setProperty("selleto.update.url", "http://127.0.0.1:" + updates.getAddress().getPort() + "/updateApp");
        try {
            int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            UpdateStandIn.setLatest(installed, "same", "market://details?id=x", false);
            home();
            StandIns.await(() -> answered.get() == 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertNull(ShadowDialog.getLatestDialog());

            UpdateStandIn.setLatest(installed + 1, "next", "market://details?id=x", false);
            home();
            StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.update_body).isShown());

            shadowOf(app).clearNextStartedActivities();
            Taps.click(ShadowDialog.getLatestDialog().findViewById(R.id.update_positive));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        } finally {
            updates.stop(0);
        }
    }

    @Test
    public void firstRunAsksForTheUnitAndStoresIt() {
        home();
        TextView fahrenheit = ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button);
        assertEquals(app.getString(R.string.all_fahrenheit), fahrenheit.getText().toString());
        Taps.click(fahrenheit);
        assertEquals(1, PrefsHelper.getInt("temperature_unit", 0));
        assertFalse(PrefsHelper.getBoolean("first_choose_temp", true));
    }

    @Test
    public void scanShowsTheLoadedInterstitialThenTheScanScreen() {
        PrefsHelper.put("first_choose_temp", false);
        SelletoProperties.with(app).getGADPreferences().edit()
                .putString("it_button_scan", "scan-unit").putBoolean("it_button_scan_live", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        shadowOf(app).clearNextStartedActivities();

        Taps.click(controller.get().findViewById(R.id.tv_scan));
        assertEquals("standin.ads.TestInterstitialActivity", nextStarted());
        controller.pause().resume();
        assertEquals(ScanActivity.class.getName(), nextStarted());
    }

    @Test
    public void scanWithoutAnInterstitialOpensTheScanScreen() {
        PrefsHelper.put("first_choose_temp", false);
        MainActivity home = home();
        shadowOf(app).clearNextStartedActivities();
        Taps.click(home.findViewById(R.id.tv_scan));
        assertEquals(ScanActivity.class.getName(), nextStarted());
    }

    @Test
    public void drawerItemsOpenTheirScreensInMenuOrder() {
        PrefsHelper.put("first_choose_temp", false);
        MainActivity home = home();
        ListView menu = findList(home.findViewById(R.id.layout_drawer));
        Class<?>[] screens = {VPNActivity.class, DeviceInfoActivity.class, WifiBoosterActivity.class,
                HistoryActivity.class, SettingActivity.class, null, HelpActivity.class, AboutActivity.class};
        assertEquals(screens.length, menu.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            shadowOf(app).clearNextStartedActivities();
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            if (screens[i] == null) {
                assertNull(nextStarted());
                assertEquals(app.getString(R.string.rate_title), ((TextView) ShadowDialog.getLatestDialog()
                        .findViewById(R.id.tv_dialog_title)).getText().toString());
            } else {
                assertEquals(screens[i].getName(), nextStarted());
            }
        }
    }

    private ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void greatStatusOnlineSuggestsTheWifiBoosterOnce() {
        PrefsHelper.put("first_choose_temp", false);
        PrefsHelper.put("open_first_app", true);
        PrefsHelper.put("last_time_cooling", System.currentTimeMillis());
        home();
        TextView boost = ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive_button);
        assertEquals(app.getString(R.string.dialog_wifiboost_text_bt), boost.getText().toString());
        Taps.click(boost);
        assertEquals(WifiBoosterActivity.class.getName(), nextStarted());
        assertFalse(PrefsHelper.getBoolean("first_show_wifi", true));
    }

    @Test
    public void backShowsTheRateDialogFirstThenExitsOnADoubleBack() {
        PrefsHelper.put("first_choose_temp", false);
        MainActivity home = home();
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        home.onBackPressed();
        assertEquals(app.getString(R.string.main_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void reminderNotificationIsDismissedByTheHomeScreen() {
        // The reminder keeps quiet from 01:00 to 06:59: run it at noon local time.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((12 - utcHour + 36) % 24) - 12;
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            PopupNotifier.showReminder(app);
        } finally {
            TimeZone.setDefault(zone);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(2, PrefsHelper.getInt("notification_in_day", 0));

        PrefsHelper.put("first_choose_temp", false);
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("notify_dismiss.id", 166967)).setup();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
