package com.selleto.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.selleto.android.util.AppUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The blocks of facts the SDK's reports send: who (uuid), which device (instance) and which app (app).
 * Each call gives a new object, which callers add to.
 */
public final class SelletoInstance {
    private final Context context;
    private final SelletoProperties properties;

    private SelletoInstance(Context context) {
        this.context = context;
        this.properties = SelletoProperties.with(context);
    }

    public static SelletoInstance with(Context context) {
        return new SelletoInstance(context);
    }

    public JSONObject uuid() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("dev_key", properties.getDevKey());
        object.put("firebase_instance_id", properties.getFirebaseInstanceId());
        object.put("install_ts", properties.getInstallTimeStamp());
        if (properties.isRetrieveDeviceIdEnabled()) {
            object.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return object;
    }

    public JSONObject instance() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("manufacturer", Build.MANUFACTURER);
        object.put("model", Build.MODEL);
        object.put("os_version", Build.VERSION.SDK_INT);
        object.put("locale", Locale.getDefault().toString());
        object.put("location", properties.getLocation());
        return object;
    }

    public JSONObject app() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("package", context.getPackageName());
        object.put("version_code", AppUtil.getVersionCode(context));
        object.put("version_name", AppUtil.getVersionName(context));
        object.put("installer", AppUtil.getInstallSource(context));
        return object;
    }
}
