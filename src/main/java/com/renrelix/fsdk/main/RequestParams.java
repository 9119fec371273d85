/*
 * Builds two strings that describe the device and app. deviceInfo is fixed once, when the class
 * loads, from country, carrier, operator, OS, manufacturer and user id values. Each value is
 * passed through encodeValue, joined with '-', and the whole string is then URL-encoded. getQuery
 * builds a URL query string from display, app and network values plus the SDK PID, and caches it
 * after the first build.
 */
package com.renrelix.fsdk.main;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.util.AppInfo;
import com.renrelix.fsdk.callmonitor.util.DisplayInfo;
import com.renrelix.fsdk.callmonitor.util.DisplayUtils;
import com.renrelix.fsdk.callmonitor.util.SystemInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RequestParams {

    /**
     * Cache for getQuery. Once set it is never rebuilt, so values such as the network type stay as
     * they were at the first build.
     */
    private static String mQuery = null;

    /**
     * Built once, when the class is first loaded, from whatever RenreLixSDKHelper.getContext()
     * returns then; a later init() does not rebuild it.
     */
    public static final String deviceInfo = buildDeviceInfo();

    /**
     * Null or empty becomes "". '%' becomes "%25" and '-' becomes '_', so a value cannot add extra
     * '-' separators. For example, "ab-c%" becomes "ab_c%25". After URLEncoder runs in
     * buildDeviceInfo, it ends up as "ab_c%2525".
     */
    private static String encodeValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            value = value.replaceAll("%", "%25");
            value = value.replaceAll("-", "_");
            return value;
        }
    }

    /**
     * The app id, OS name and OS version skip encodeValue, so any '-' inside them stays as it is
     * and shares the separator.
     */
    private static String buildDeviceInfo() {
        Context context = RenreLixSDKHelper.getContext();
        StringBuilder builder = new StringBuilder();
        builder.append(encodeValue(DisplayUtils.getCountry(context))).append("-");
        builder.append(AppInfo.getAppId()).append("-");
        builder.append(encodeValue(DisplayUtils.getCarrier(context))).append("-");
        AppInfo.refresh();
        builder.append(encodeValue(AppInfo.getOperatorId())).append("-");
        AppInfo.refresh();
        builder.append(encodeValue(AppInfo.getCarrierId())).append("-");
        builder.append(SystemInfo.getOsName()).append("-");
        builder.append(SystemInfo.getOsVersion()).append("-");
        builder.append(encodeValue(SystemInfo.getManufacturer())).append("-");
        builder.append(encodeValue(AppInfo.getUserId()));
        builder.append("-whosdk");
        String _info;
        try {
            // UTF-8 is always supported, so the fallback to the raw string is reached only if the
            // encoding lookup fails.
            _info = URLEncoder.encode(builder.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            _info = builder.toString();
        }

        return _info;
    }

    /**
     * Cached after the first successful build. Returns null, and caches nothing, while there is no
     * context. Values are appended without URL encoding, save the device model and vendor.
     */
    public static String getQuery() {
        if (mQuery == null) {
            Context context = RenreLixSDKHelper.getContext();
            if (context == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            // The sid is the PID read at the moment the query is first built, and it stays cached
            // after that.
            builder.append("?sid=").append(RenreLixSDKHelper.getPID());
            builder.append("&ls=").append(AppInfo.getLanguage());
            builder.append("&pkg=").append(AppInfo.getPackageName());
            builder.append("&locale=").append(DisplayInfo.getLocale());
            builder.append("&h=").append(DisplayInfo.getHeight(context));
            builder.append("&w=").append(DisplayInfo.getWidth(context));
            builder.append("&v=").append(DisplayInfo.getVersionCode(context));
            builder.append("&vn=").append(DisplayInfo.getVersionName(context));
            builder.append("&sdk=").append(DisplayInfo.getSdkVersion());
            builder.append("&dpi=").append(DisplayInfo.getDensityDpi(context));
            builder.append("&ntt=").append(DisplayInfo.getNetworkType(context));
            // These parameters are fixed literals, not read from the device.
            builder.append("&res=999*999");
            builder.append("&ua=ua");
            builder.append("&sv=2");
            builder.append("&model=").append(Uri.encode(DisplayInfo.getModel()));
            builder.append("&vendor=").append(Uri.encode(DisplayInfo.getVendor()));
            builder.append("&svn=1.2.4");
            builder.append("&aid=").append(AppInfo.getAndroidId());
            mQuery = builder.toString();
        }
        return mQuery;
    }
}
