package com.solrivo.cpucooler.phonecooler;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calsalin.weather.location.WeatherPushTask;
import com.mellalin.AFClientService;
import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.solrivo.cpucooler.phonecooler.database.HistoryDatabase;
import com.solrivo.cpucooler.phonecooler.feature.charging.ScreenService;
import com.solrivo.cpucooler.phonecooler.feature.vpn.network.VpnManager;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

/** The application: starts what the parts need and gives them the app instance. */
public class MainApplication extends Application {

    private static MainApplication sInstance;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static MainApplication getInstance() {
        return sInstance;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    private AFClientService vpnClient;

    /** The VPN API client, built once with its host from the VPN endpoint setting. */
    public AFClientService getVpnClient() {
        if (vpnClient == null) {
            vpnClient = AFClientService.getInstance().newBuilder(this)
                    .setHostUrl(VpnManager.create(this).getEndpoint())
                    .setCarrierId(getPackageName())
                    .build();
        }
        return vpnClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PrefsHelper.init(this);
        RenreLixSDKHelper.init(this, "{\"renrelix\":[{\"pid\":1}]}");
        HistoryDatabase.initialize(this);
        new WeatherPushTask(this).executeSerially();
        startService(new Intent(this, ScreenService.class).setAction("com.solrivo.cpucooler.phonecooler.ACTION_START"));
    }
}
