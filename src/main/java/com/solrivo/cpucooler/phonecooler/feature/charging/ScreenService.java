/*
 * Background service that watches screen and power broadcasts and opens the charging screen. It
 * registers its receiver in onCreate and removes it in onDestroy. The receiver stores in
 * preferences whether the screen is off, and it launches ChargingActivity when the screen turns
 * off during charging or when power connects while the screen is off. Both launches also require
 * the smart-charging preference, which counts as on when it has never been set.
 */
package com.solrivo.cpucooler.phonecooler.feature.charging;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

public class ScreenService extends Service {
    private ScreenStateReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        // The receiver is registered at runtime because screen on and off broadcasts are not
        // delivered to receivers declared in the manifest.
        screenReceiver = new ScreenStateReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);

        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that offers no methods.
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart can redeliver a null intent, hence the check, and the start
        // action only logs.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case "com.solrivo.cpucooler.phonecooler.ACTION_START":
                    Log.i("ScreenService", "ACTION_START ");
                    break;
                default:
                    break;
            }
        }
        return START_STICKY;
    }

    public class LocalBinder extends Binder {

    }

    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    // This flag lets a power-connected event tell whether the screen is currently
                    // off.
                    PrefsHelper.putBoolean("is_screen_off", false);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    PrefsHelper.putBoolean("is_screen_off", true);
                    boolean isDeviceCharging = ChargingUtils.isDeviceCharging(context);
                    if (PrefsHelper.getBoolean("is_enable_smartcharging", true) && isDeviceCharging) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // receiver's context, not from an activity.
                        context.startActivity(new Intent(context, ChargingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    if (PrefsHelper.getBoolean("is_enable_smartcharging", true)
                            && PrefsHelper.getBoolean("is_screen_off", false)) {
                        context.startActivity(new Intent(context, ChargingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    break;
            }
        }
    }
}
