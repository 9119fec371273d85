package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

public final class PermissionUtils {
    public static boolean hasPermission(String permission) {
        Context context = RenreLixSDKHelper.getContext();
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
