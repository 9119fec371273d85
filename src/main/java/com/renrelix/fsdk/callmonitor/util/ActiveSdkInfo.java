package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;

import com.renrelix.fsdk.main.RenreLixSDKHelper;
import com.renrelix.fsdk.provider.KeyValueStore;
import com.renrelix.fsdk.provider.KeyValueTable;

/**
 * Which app on the device handles calls for the SDK. With the SDK in this app only, that is this
 * app while it is enabled, and none while it is disabled.
 */
public final class ActiveSdkInfo {
    private static final ActiveSdkInfo INSTANCE = new ActiveSdkInfo();

    public static ActiveSdkInfo getInstance() {
        return INSTANCE;
    }

    /** Stores the master switch that CallMonitorPrefs.isEnabled() reads; false when the store is not ready. */
    public boolean setDisabled(boolean disabled) {
        if (RenreLixSDKHelper.getContext() == null || !KeyValueTable.isReady()) {
            return false;
        }
        KeyValueStore.putBoolean(CallMonitorPrefs.KEY_DISABLED, disabled);
        return true;
    }

    public String getActivePackageName() {
        Context context = RenreLixSDKHelper.getContext();
        return context != null && CallMonitorPrefs.isEnabled() ? context.getPackageName() : "";
    }
}
