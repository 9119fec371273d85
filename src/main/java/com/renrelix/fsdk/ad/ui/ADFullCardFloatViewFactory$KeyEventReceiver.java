package com.renrelix.fsdk.ad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.util.BaseFloatViewFactory;

/*
 * The broadcastRecevier for the monitor of the HOME key press or Recent app
 * menu key press.
 * We mainly registered three promtions:
 * 1.SCREEN_ON
 * 2.USER_PRESENT
 * 3.CLOSE_SYSTEM_DIALOGS
 */
public class ADFullCardFloatViewFactory$KeyEventReceiver extends BroadcastReceiver {

    /**
     * One shared receiver; register reuses it and unregister nulls it so the next register creates
     * a new one.
     */
    private static ADFullCardFloatViewFactory$KeyEventReceiver instance;
    private String reasonKey = "reason";
    private String homeKeyValue = "homekey";
    private String recentAppsValue = "recentapps";

    public static void register(Context context) {
        if (instance == null)
            instance = new ADFullCardFloatViewFactory$KeyEventReceiver();

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Registering the same instance again without unregister adds no second receiver;
            // failures are only logged.
            context.registerReceiver(instance, filter);
            String tag = BaseFloatViewFactory.TAG;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(Context context) {
        if (instance != null) {
            try {
                // Unregistering a receiver that is not registered throws; the exception is caught
                // so instance stays set in that case.
                context.unregisterReceiver(instance);
                instance = null;
                String tag = BaseFloatViewFactory.TAG;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() is assumed non-null here; a null action would throw outside the try below.
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            // Home and recent-apps presses both close the cards with flag 1 and remove the float
            // view.
            if (TextUtils.equals(reason, homeKeyValue)) {
                // home key pressed
                ADFullCardFloatViewFactory.instance.removeCard(1);
                ADFullCardFloatViewFactory.instance.removeFloatView();
            } else if (TextUtils.equals(reason, recentAppsValue)) {
                // long press home key or activity manager call
                ADFullCardFloatViewFactory.instance.removeCard(1);
                ADFullCardFloatViewFactory.instance.removeFloatView();
            }
        }
        try {
            String action = intent.getAction();
            // On unlock the ad card is rebuilt, since it was not refreshed while the screen was
            // off.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (ADFullCardFloatViewFactory.instance != null) {
                    ADFullCardFloatViewFactory.instance.refreshCards();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
