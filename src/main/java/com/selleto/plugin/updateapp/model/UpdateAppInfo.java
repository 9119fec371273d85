package com.selleto.plugin.updateapp.model;

import org.json.JSONObject;

/**
 * The update server's answer: the latest version, where to get it, and whether to notify even without
 * a newer version.
 */
public class UpdateAppInfo {
    private final int versionCode;
    private final String versionName;
    private final String updateUrl;
    private final boolean forceNotify;

    public UpdateAppInfo(JSONObject json) {
        versionCode = json.optInt("version_code", 0);
        versionName = json.optString("version_name", "");
        updateUrl = json.optString("update_url", "");
        forceNotify = json.optBoolean("force_notify", false);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isForceNotify() {
        return forceNotify;
    }

    @Override
    public String toString() {
        return "UpdateAppInfo{versionCode=" + versionCode + ", versionName=" + versionName
                + ", updateUrl=" + updateUrl + ", forceNotify=" + forceNotify + "}";
    }
}
