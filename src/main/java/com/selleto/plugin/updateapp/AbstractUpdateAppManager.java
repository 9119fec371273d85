package com.selleto.plugin.updateapp;

import android.content.Context;
import android.util.Log;

import com.selleto.plugin.updateapp.http.AsyncHttpManager;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Base for update checkers. It holds the context, builds the request URL and logs only when the
 * app's BuildConfig.DEBUG is true.
 */
public abstract class AbstractUpdateAppManager {
    /**
     * TAG
     */
    public static final String TAG = "AppUpdate";
    /**
     * Context
     */
    protected Context context;
    /**
     * Disable testing mode.
     */
    protected boolean disableTestingMode = false;
    /**
     * AsyncHttpManager
     */
    private AsyncHttpManager httpManager;

    /**
     * Constructor.
     *
     * @param context Application context.
     */
    public AbstractUpdateAppManager(Context context) {
        this.context = context;
    }

    /**
     * Get a BuildConfig value.
     *
     * @param context   Context
     * @param fieldName Variable name.
     *
     * @return a BuildConfig value with specific variable name.
     */
    private Object getBuildConfigValue(Context context, String fieldName) {
        Object value = null;
        try {
            // BuildConfig is looked up under the package name. If the build uses an applicationId
            // that differs from the code package, the class is not found and null is returned.
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            // A null receiver works only because the field is static. The three lookup failures
            // all give null, so callers must handle a null result.
            value = field.get(null);
        } catch (ClassNotFoundException e) {
            // ignore
        } catch (NoSuchFieldException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        }
        return value;
    }

    /**
     * Check debug mode.
     *
     * @return true if debug mode, false if not.
     */
    private boolean isDebugMode() {
        boolean isDebugModeEnabled = false;
        try {
            // If the value is null, unboxing throws. The catch then leaves false, so a missing
            // BuildConfig or DEBUG field silently turns logging off.
            isDebugModeEnabled = (Boolean) getBuildConfigValue(context, "DEBUG");
        } catch (Exception e) {
            // ignore
        }
        return isDebugModeEnabled;
    }

    /**
     * Build API end point.
     *
     * @return API end point.
     */
    protected String buildApiEndPoint() {
        // Query values are appended without URL encoding. They are assumed to be plain tokens such
        // as a package name or a language code.
        String appId = "app_id=" + getPackageName();
        String clientVersion = "&client_version=" + getCurrentAppVersion();
        String clientVersionName = "&client_version_name=" + getCurrentAppVersionName();
        String lang = "&hl=" + Locale.getDefault().getLanguage();
        // This is a per-call millisecond timestamp, so every request URL differs. For example,
        // ts=1500000000000.
        String timestamp = "&ts=" + System.currentTimeMillis();

        return System.getProperty("selleto.update.url", "https://updates.example/api/1.0/updateApp") + "?" + appId + clientVersion
                + clientVersionName + lang + timestamp;
    }

    /**
     * Get current app version code.
     *
     * @return current app version.
     */
    protected int getCurrentAppVersion() {
        return UpdateAppUtil.getClientVersionCode(context);
    }

    /**
     * Get current app version name.
     *
     * @return current app version name.
     */
    protected String getCurrentAppVersionName() {
        return UpdateAppUtil.getClientVersion(context);
    }

    /**
     * Get AsyncHttpManager.
     *
     * @return AsyncHttpManager
     */
    public AsyncHttpManager getHttpManager() {
        return httpManager;
    }

    /**
     * Get application package name.
     *
     * @return current app package name.
     */
    protected String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Log message with level DEBUG.
     *
     * @param msg Message.
     */
    protected void log(String msg) {
        // This reflects BuildConfig on every call. The cost is paid even when logging ends up
        // disabled.
        if (isDebugMode()) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Log message with level ERROR.
     *
     * @param msg Message.
     */
    protected void logError(String msg) {
        if (isDebugMode()) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Set an AsyncHttpManager.
     *
     * @param httpManager AsyncHttpManager
     */
    public void setAsyncHttpManager(AsyncHttpManager httpManager) {
        this.httpManager = httpManager;
    }

    /**
     * Check update.
     */
    public abstract void update();
}
