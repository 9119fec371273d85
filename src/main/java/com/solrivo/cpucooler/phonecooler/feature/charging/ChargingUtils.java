package com.solrivo.cpucooler.phonecooler.feature.charging;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery helpers for the charging screen: the level in percent and the charging state (both from
 * the sticky ACTION_BATTERY_CHANGED broadcast), the time one percent takes on AC or USB, and a
 * split of seconds into hours and minutes.
 */
public class ChargingUtils {
    /** About 2.5 hours from empty to full on a wall charger, 5 hours on USB. */
    private static final long AC_MILLIS_PER_PERCENT = 90_000L;
    private static final long USB_MILLIS_PER_PERCENT = 180_000L;

    private static Intent batteryIntent(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** The battery level in percent (0..100), or 0 when no battery state is known. */
    public static int getBatteryLevel(Context context) {
        Intent intent = batteryIntent(context);
        if (intent == null) return 0;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale < 1 ? level : level * 100 / scale;
    }

    /** Whether a battery intent reports charging (or full while plugged). */
    public static boolean isCharging(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static boolean isDeviceCharging(Context context) {
        Intent intent = batteryIntent(context);
        return intent != null && isCharging(intent);
    }

    /** Milliseconds one percent of charge takes on AC (true) or USB (false). */
    public static long getChargeTimePerPercent(boolean ac) {
        return ac ? AC_MILLIS_PER_PERCENT : USB_MILLIS_PER_PERCENT;
    }

    /** Splits seconds into {hours, minutes}. */
    public static int[] toHoursAndMinutes(int seconds) {
        return new int[]{seconds / 3600, seconds % 3600 / 60};
    }
}
