package com.renrelix.fsdk.callmonitor.util;

import android.content.pm.PackageManager;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

public final class PermissionUtils {
    public static boolean hasPermission(String permission) {
        return RenreLixSDKHelper.getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
