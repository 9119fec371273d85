package com.calsalin.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.location.WeatherPushTask;
import com.calsalin.weather.notification.DapWeatherNotification;
import com.calsalin.weather.notification.WeatherNotificationHelper;
import com.solrivo.cpucooler.phonecooler.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import standin.WeatherStandIn;

@RunWith(RobolectricTestRunner.class)
public class WeatherPushTest {

    private StandInServer server;
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the push task the app started runs first on the same serial executor: let it end before the test
        runPushTask();
        server = StandInServer.start(0);
        System.setProperty("weather.api.url", server.url() + "/weather");
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the singletons keep the first context: give each test its own application
        StandIns.clearSingletons(WeatherNotificationHelper.class, DapWeatherNotification.class,
                weatherapi.WeatherApiClient.class, com.calsalin.weather.base.DatabaseHelper.class);
        WeatherStandIn.clear();
        WeatherStandIn.addPlace("349727", "Springfield", 40.0, -75.0);
        WeatherStandIn.addPlace("999", "Elsewhere", 10.0, 10.0);
        WeatherStandIn.setCurrent("349727", "Partly sunny", 3, 14.8, "E");
        // today 68/50 °F = 20.0/10.0 °C, 0.1 in = 2.5 mm; tomorrow 77/59 °F = 25.0/15.0 °C, rain
        WeatherStandIn.setForecast("349727", new double[] {50, 68, 3, 0.1}, new double[] {59, 77, 12, 0.5},
                new double[] {55, 70, 1, 0});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void runPushTask() throws Exception {
        WeatherPushTask task = new WeatherPushTask(app);
        task.executeSerially();
        task.get(20, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private View shown() {
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(100);
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void flagsOnPostTodayTomorrowAndAlertFromTheForecastAndTapOpensWeather() throws Exception {
        DapWeatherNotification.getInstance(app).setPushTodayTomorrowWeather(true);
        DapWeatherNotification.getInstance(app).setPushElevatingTemperature(true);
        locate(40.1, -75.2);

        runPushTask();

        assertEquals("40.1", SharedPrefsUtils.getLatitude(app));
        assertEquals("1", SharedPrefsUtils.getTodayWeatherPushed(app));
        assertEquals("1", SharedPrefsUtils.getNextDayWeatherPushed(app));
        assertEquals("1", SharedPrefsUtils.getTemperatureChangePushed(app));
        View alert = shown(); // the last of the three: the warming alert
        assertEquals(View.VISIBLE, alert.findViewById(R.id.dap_weather_notification_two_text_ll).getVisibility());
        assertEquals(app.getString(R.string.weather_msg_up_one, 5.0),
                text(alert, R.id.dap_weather_notification_two_text_tv));

        WeatherNotificationHelper helper = WeatherNotificationHelper.getInstance(app);
        helper.refreshNotification("1");
        View today = shown();
        assertEquals("Springfield", text(today, R.id.dap_weather_notification_local_tv));
        assertEquals("Partly sunny", text(today, R.id.dap_weather_notification_cloudy_tv));
        assertEquals("20.0°/10.0°", text(today, R.id.dap_weather_notification_temperature_tv));
        assertEquals("9mph", text(today, R.id.dap_weather_notification_wind_tv));
        assertEquals("2.5mm", text(today, R.id.dap_weather_notification_rain_tv));
        assertEquals(app.getString(R.string.weather_notifaction_info), text(today, R.id.dap_weather_notification_info_tv));

        helper.refreshNotification("3");
        View tomorrow = shown();
        assertEquals("25.0°/15.0°", text(tomorrow, R.id.dap_weather_notification_temperature_tv));
        assertEquals("12.7mm", text(tomorrow, R.id.dap_weather_notification_rain_tv));
        assertEquals(app.getString(R.string.weather_notifaction_info_next_day),
                text(tomorrow, R.id.dap_weather_notification_info_tv));

        shadowOf(nm).getNotification(100).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DapWeatherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra(DapWeatherActivity.EXTRA_PUSH_TYPE));
        assertEquals(1, shadowOf(nm).size()); // our own "posted" broadcast cancels nothing
        DapWeatherActivity screen = Robolectric.buildActivity(DapWeatherActivity.class, started).setup().get();
        String shownText = text(screen.getWindow().getDecorView(), R.id.dap_weather_activity_tv);
        assertTrue(shownText, shownText.startsWith("Springfield\nPartly sunny\n\n20.0°/10.0°\n25.0°/15.0°\n"));
    }

    @Test
    public void switchOffOrNoWeatherPostsNothing() throws Exception {
        locate(40.1, -75.2);
        DapWeatherNotification.getInstance(app).setPushTodayTomorrowWeather(false);
        DapWeatherNotification.getInstance(app).setPushElevatingTemperature(false);
        runPushTask();
        assertEquals(0, shadowOf(nm).size());

        DapWeatherNotification.getInstance(app).setPushTodayTomorrowWeather(true);
        WeatherStandIn.setForecast("349727"); // no days
        runPushTask(); // today: posted without a forecast day; tomorrow: needs one
        assertEquals("1", SharedPrefsUtils.getTodayWeatherPushed(app));
        assertEquals("", SharedPrefsUtils.getNextDayWeatherPushed(app));

        nm.cancelAll();
        server.stop(); // the weather server can't be reached
        runPushTask();
        assertEquals(0, shadowOf(nm).size());
        assertEquals("", SharedPrefsUtils.getNextDayWeatherPushed(app));
    }

    @Test
    public void smallChangeGivesNoAlertButMixedChangeDoes() {
        SharedPrefsUtils.setLatLon(app, "40", "-75");
        WeatherNotificationHelper helper = WeatherNotificationHelper.getInstance(app);
        // +3.3 / +2.8 °C: under the threshold, marked done without a notification
        WeatherStandIn.setForecast("349727", new double[] {50, 68, 3, 0}, new double[] {55, 74, 3, 0});
        helper.refreshNotification("2");
        assertEquals(0, shadowOf(nm).size());
        assertEquals("1", SharedPrefsUtils.getTemperatureChangePushed(app));
        // max +5 °C, min -5 °C
        WeatherStandIn.setForecast("349727", new double[] {50, 68, 3, 0}, new double[] {41, 77, 3, 0});
        helper.refreshNotification("2");
        assertEquals(app.getString(R.string.weather_msg_down_up),
                text(shown(), R.id.dap_weather_notification_two_text_tv));
    }

    @Test
    public void anotherAppsPostCancelsOursAndTapWithoutTypeStillOpensWeather() {
        SharedPrefsUtils.setLatLon(app, "40", "-75");
        WeatherNotificationHelper.getInstance(app).refreshNotification("1");
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(nm).size());

        app.sendBroadcast(new Intent("com.calsalin.weather.broadcast").putExtra("notification_pkg", "other.app"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).size());

        app.sendBroadcast(new Intent("com.calsalin.weather.broadcast"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertNull(started.getStringExtra(DapWeatherActivity.EXTRA_PUSH_TYPE));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
