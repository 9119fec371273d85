/*
 * Reacts to connectivity-change broadcasts in two independent ways: it may open the Wi-Fi
 * detecting screen, and it may show a once-a-day reminder popup. Both checks read a stored
 * timestamp or day from PrefsHelper and write the new value back before acting. A burst of
 * broadcasts right after connecting therefore triggers each action only once.
 */
package com.solrivo.cpucooler.phonecooler.feature.wifibooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solrivo.cpucooler.phonecooler.cooling.DeviceUtils;
import com.solrivo.cpucooler.phonecooler.popup.PopupNotifier;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.util.Calendar;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // When is_open_app is true, the automatic screen launch below is suppressed, but the daily
        // reminder still runs.
        boolean openApplication = PrefsHelper.getBoolean("is_open_app", false);
        long last = PrefsHelper.getLong("count_connected_internet", 0);
        long now = System.currentTimeMillis();
        int lastDay = PrefsHelper.getInt("day_show_notification", 0);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // Opens the Wi-Fi check at most once every two hours
                if (DeviceUtils.isNetworkConnected(context) && !openApplication) {
                    // 60 * 60 * 2000 is 7,200,000 ms. Because last defaults to 0, the first
                    // connected broadcast always passes the time check. wifi_boost defaults to
                    // true, so the launch stays enabled until a false value is stored.
                    if ((now - last > 60 * 60 * 2000) && PrefsHelper.getBoolean("wifi_boost", true)) {
                        PrefsHelper.putLong("count_connected_internet", now);
                        Intent detectWifi = new Intent(context, WifiDetectingActivity.class);
                        detectWifi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(detectWifi);
                    }
                }

                // Only the day-of-year is compared, so any change, for example from 364 to 365,
                // fires once. The new day is stored before the popup is shown.
                if (DeviceUtils.isNetworkConnected(context) && today != lastDay) {
                    PrefsHelper.putInt("day_show_notification", today);
                    PopupNotifier.showReminder(context);
                }
                break;
        }
    }
}
