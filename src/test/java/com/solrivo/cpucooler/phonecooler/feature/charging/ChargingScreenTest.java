package com.solrivo.cpucooler.phonecooler.feature.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startService() {
        Robolectric.buildService(ScreenService.class).create().startCommand(0, 1);
    }

    private void battery(int level, int status, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle(0);
    }

    private Intent send(String action) {
        app.sendBroadcast(new Intent(action));
        idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(ChargingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOffWhileChargingOpensTheScreenWithLevelAndTimeToFullAndUnplugClosesIt() {
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        Intent started = send(Intent.ACTION_SCREEN_OFF);
        assertEquals(ChargingActivity.class.getName(), started.getComponent().getClassName());

        ChargingActivity activity = Robolectric.buildActivity(ChargingActivity.class, started).setup().get();
        idle(3000);
        assertEquals("60", text(activity, R.id.tv_value_battery));
        // 40 % to go at 90 s a percent on AC
        assertEquals("Full in 01h 00min", text(activity, R.id.tv_time_left_charging));

        send(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenOffOpensNothingWhenNotChargingOrWhenSmartChargingIsOff() {
        battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertNull(send(Intent.ACTION_SCREEN_OFF));

        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        PrefsHelper.putBoolean("is_enable_smartcharging", false);
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertNull(send(Intent.ACTION_POWER_CONNECTED));
    }

    @Test
    public void powerConnectedOpensTheScreenOnlyWhileTheScreenIsOff() {
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertEquals(ChargingActivity.class.getName(), send(Intent.ACTION_POWER_CONNECTED).getComponent().getClassName());
        send(Intent.ACTION_SCREEN_ON);
        assertNull(send(Intent.ACTION_POWER_CONNECTED));
    }

    @Test
    public void timeToFullFollowsThePlugAndTurnsToCompleteWhenFull() {
        battery(90, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        ChargingActivity activity = Robolectric.buildActivity(ChargingActivity.class).setup().get();
        idle(3000);
        // 10 % to go at 180 s a percent on USB
        assertEquals("Full in 30min", text(activity, R.id.tv_time_left_charging));

        battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("100", text(activity, R.id.tv_value_battery));
        assertEquals(activity.getString(R.string.charging_text_complete), text(activity, R.id.tv_time_left_charging));

        // a discharging report changes the level but leaves the time line as it was
        battery(95, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("95", text(activity, R.id.tv_value_battery));
        assertEquals(activity.getString(R.string.charging_text_complete), text(activity, R.id.tv_time_left_charging));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theClockStopsWhenTheScreenCloses() {
        ActivityController<ChargingActivity> controller = Robolectric.buildActivity(ChargingActivity.class).setup();
        idle(1000);
        controller.pause().stop().destroy();
        TextView time = controller.get().findViewById(R.id.tv_time);
        time.setText("");
        idle(60000);
        assertEquals("", time.getText().toString());
    }
}
