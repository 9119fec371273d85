package com.selleto.plugin.updateapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selleto.plugin.updateapp.display.ViewDisplay;
import com.selleto.plugin.updateapp.display.ViewDisplayType;
import com.selleto.plugin.updateapp.display.dialog.AbstractDialog;
import com.selleto.plugin.updateapp.display.notification.UpdateAppNotification;
import com.selleto.plugin.updateapp.http.AsyncHttpManager;
import com.selleto.plugin.updateapp.http.AsyncUpdateRequestListener;
import com.selleto.plugin.updateapp.http.DefaultAsynHttpManager;
import com.selleto.plugin.updateapp.model.UpdateAppInfo;

import java.util.Date;
import java.util.Random;

/**
 * Check application version updating.
 */
public class AppUpdater extends AbstractUpdateAppManager {
    /**
     * ViewDisplay
     */
    private ViewDisplay display;
    /**
     * Key used for check update.
     */
    private String devKey;
    /**
     * AsyncHttpManager
     */
    private AsyncHttpManager httpManager = null;
    /**
     * Whether the display of the latest request can be cancelled.
     */
    private boolean cancelable = true;
    /**
     * Informations object used for check update.
     */
    private UpdateAppInfo updateAppInfo;
    /**
     * Display Type
     */
    private ViewDisplayType displayType = ViewDisplayType.ALERT_DIALOG;
    /**
     * Notify Id used showing notification if display type is NOTIFICATION.
     */
    private int notificationId = 0;
    /**
     * Key used for store data into SharedPreferences
     */
    private final String notifyIdKey = "update_notify_id";
    /**
     * SharedPreference admin.
     */
    private SharedPreferences prefs;
    /**
     * Name of SharedPreference.
     */
    private final String prefsName = "selleto-app-updater";
    /**
     * Hide ViewDisplay if not updated
     */
    private boolean hideIfNoUpdates = false;
    /**
     * time of last Update requests
     */
    private final String lastRequestKey = "last_request";

    /**
     * Constructor.
     *
     * @param context Application context.
     */
    public AppUpdater(@NonNull Context context) {
        super(context);
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * save this as latest request
     * @param now request time in milliseconds
     */
    private void saveLastRequest(long now) {
        prefs.edit().putLong(lastRequestKey, now).commit();
    }

    /**
     * Request update info.
     *
     * @param cancelable if true, user can cancel view display, otherwise user can not cancel view
     *                   display.
     */
    private void requestUpdateInfo(final boolean cancelable) {
        // Setting a null display type through withDisplayType stops all requests here. Nothing is
        // fetched and only an error is logged.
        if (displayType == null) {
            Log.e("AppUpdater", "View Display must be specified.");
            return;
        }

        // The listener is created once and reads the cancelable value of the latest call. A
        // manager injected through withAsyncHttpManager or setAsyncHttpManager skips this block
        // entirely.
        this.cancelable = cancelable;
        if (httpManager == null) {
            httpManager =
                    new DefaultAsynHttpManager(context, new AsyncUpdateRequestListener<UpdateAppInfo>() {
                        @Override
                        public void onFetched(UpdateAppInfo result, boolean forceNotify) {
                            log("updateAppInfo = " + result);
                            updateAppInfo = result;
                            handleUpdateInfo(AppUpdater.this.cancelable, forceNotify);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            logError("Error Code: " + errorCode + " - Error: " + errorMessage);
                        }
                    });
        } // end if

        // The time is recorded before the fetch starts. It marks the attempt even if the request
        // later fails or never reaches onFetched.
        saveLastRequest((new Date()).getTime());
        // request update informations.
        httpManager.fetchUpdateInfo(buildApiEndPoint());
    }

    /**
     * Handle update information.
     *
     * @param cancelable if true, user can cancel view display, otherwise user can not cancel view
     *                   display.
     */
    private void handleUpdateInfo(boolean cancelable, boolean forceNotify) {
        // Nothing is shown if no display was set. It is also skipped when a result arrives as
        // null.
        if (updateAppInfo != null && display != null) {
            // processing update with dialog
            if (displayType == ViewDisplayType.ALERT_DIALOG) {
                processUpdateWithDialog(cancelable, updateAppInfo);
            }// end if
            // processing update with notification
            else if (displayType == ViewDisplayType.NOTIFICATION) {
                processUpdateWithNotification(cancelable, updateAppInfo);
            }// end else if

            // A display is shown unless dontShowIfNoUpdates was called. In that case it is shown
            // only when the response sets forceNotify.
            if(forceNotify || !hideIfNoUpdates) {
                display.display();
            }
        } // end if
    }

    /**
     * Build API end point.
     *
     * @return API end point
     */
    @Override
    public String buildApiEndPoint() {
        String apiEndPoint = super.buildApiEndPoint();
        // devKey is null until withDevKey is called, and then the literal "null" is sent.
        apiEndPoint += "&devkey=" + devKey;
        return apiEndPoint;
    }

    /**
     * Disable Testing Mode.
     */
    public AppUpdater disableTestingMode() {
        this.disableTestingMode = true;
        return this;
    }

    public AppUpdater dontShowIfNoUpdates() {
        hideIfNoUpdates = true;
        return this;
    }

    public void forceUpdate() {
        requestUpdateInfo(false);
    }

    /**
     * Generate application notification Id.
     *
     * @return random number is greater than 99 and less than 10000.
     */
    protected int generateAppNotificationId() {
        Random random = new Random();
        // nextInt(9900) gives 0 to 9899. After adding 100, the id falls in 100 to 9999.
        return random.nextInt(9900) + 100;
    }

    public long getLastRequest() {
        // 0 means no request has been recorded yet.
        return prefs.getLong(lastRequestKey, 0);
    }

    /**
     * Processing update with Dialog.
     *
     * @param cancelable     if true, user can cancel dialog, otherwise user can not cancel dialog.
     * @param updateAppInfos informations of update.
     */
    protected void processUpdateWithDialog(boolean cancelable, UpdateAppInfo updateAppInfos) {
        // This cast requires the display to be an AbstractDialog when the display type is
        // ALERT_DIALOG. Any other display throws ClassCastException.
        AbstractDialog dialog = (AbstractDialog) display;
        dialog.setCancelable(cancelable);
        dialog.withUpdateInfo(updateAppInfos);
    }

    /**
     * Processing update with notification.
     *
     * @param cancelable     if true, user can cancel notification, otherwise user can not cancel
     *                       notification.
     * @param updateAppInfos informations of update.
     */
    protected void processUpdateWithNotification(boolean cancelable, UpdateAppInfo updateAppInfos) {
        UpdateAppNotification notification = (UpdateAppNotification) display;

        // A non-cancelable request becomes a forced update, which makes the notification ongoing.
        notification.forceUpdate(!cancelable); // set force update

        notification.withUpdateInfo(updateAppInfos);

        // if not set notify Id, create new or restore notify Id
        if (notificationId == 0) {
            if (prefs.contains(notifyIdKey)) {
                // The fallback is never used, because contains() was just checked.
                notificationId = prefs.getInt(notifyIdKey, generateAppNotificationId());
            } else {
                notificationId = generateAppNotificationId();
                prefs.edit().putInt(notifyIdKey, notificationId).commit();
            }
        }

        notification.withNotifyId(notificationId);
    }

    /**
     * Check update.
     */
    @Override
    public void update() {
        requestUpdateInfo(true);
    }

    /**
     * Set an AsyncHttpManager.
     *
     * @param httpManager AsyncHttpManager
     * @return this AppUpdater
     */
    public AppUpdater withAsyncHttpManager(@Nullable AsyncHttpManager httpManager) {
        this.httpManager = httpManager;
        return this;
    }

    /**
     * Set an AsyncHttpManager, the same as withAsyncHttpManager.
     *
     * @param httpManager AsyncHttpManager
     */
    @Override
    public void setAsyncHttpManager(AsyncHttpManager httpManager) {
        super.setAsyncHttpManager(httpManager);
        withAsyncHttpManager(httpManager);
    }

    /**
     * Set development key.
     *
     * @param devKey Development key.
     * @return this AppUpdater
     */
    public AppUpdater withDevKey(@NonNull String devKey) {
        this.devKey = devKey;
        prefs.edit().putString("dev_key", devKey).commit();
        return this;
    }

    /**
     * Set a ViewDisplay object.
     *
     * @param display a ViewDisplay object
     * @return this AppUpdater
     */
    public AppUpdater withDisplay(ViewDisplay display) {
        this.display = display;
        return this;
    }

    /**
     * @param displayType Display Type
     * @return this AppUpdater
     * @see ViewDisplayType
     */
    public AppUpdater withDisplayType(ViewDisplayType displayType) {
        this.displayType = displayType;
        return this;
    }

    /**
     * Set a Notification Id.
     *
     * @param notifyId Notification Id
     * @return this AppUpdater
     */
    public AppUpdater withNotificationId(int notifyId) {
        // withDisplayType must be called before this method. Otherwise it throws, since the
        // default type is ALERT_DIALOG.
        if (displayType != ViewDisplayType.NOTIFICATION)
            throw new RuntimeException("Only set if AlertType is Notification");
        this.notificationId = notifyId < 1 ? generateAppNotificationId() : notifyId;
        return this;
    }
}
