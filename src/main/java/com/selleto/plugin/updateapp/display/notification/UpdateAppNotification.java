package com.selleto.plugin.updateapp.display.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.selleto.plugin.updateapp.FirebaseAnalytics;
import com.selleto.plugin.updateapp.R;
import com.selleto.plugin.updateapp.UpdateAppUtil;
import com.selleto.plugin.updateapp.display.ViewDisplay;
import com.selleto.plugin.updateapp.model.UpdateAppInfo;

/**
 * Display a Notification view to user when a new version is released.
 */
public final class UpdateAppNotification implements ViewDisplay {
    /**
     * Context
     */
    private Context context;
    /**
     * Builder used to show a Notification.
     */
    private NotificationCompat.Builder builder;
    /**
     * Notification color resource id.
     */
    private int color = 0;
    /**
     * Set true if user must update app for use.
     */
    private boolean forceUpdate = false;
    /**
     * Description of Notification
     */
    private String description;
    /**
     * Large icon of Notification.
     */
    private int largeIcon;
    /**
     * Notification Id.
     */
    private int notifyId = 200917;
    /**
     * Notification is showing if updateAvailable is true
     */
    private boolean updateAvailable = false;
    /**
     * Informations of application.
     */
    private UpdateAppInfo updateAppInfo;
    /**
     * Small icon of Notification.
     */
    private int smallIcon;
    private FirebaseAnalytics analytics;
    /**
     * Ticker Text
     */
    private String tickerText;
    /**
     * Notification Title.
     */
    private String title;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public UpdateAppNotification(Context context) {
        this.context = context;
        this.builder = new NotificationCompat.Builder(context);
        this.analytics = FirebaseAnalytics.get(context);
    }

    /**
     * Show notification to the user.
     */
    @Override
    public void display() {
        // This runs every time display is called. The builder is reused, so values set earlier
        // and not set again carry over between calls.
        onInitNotification();
        // Without update info, or when no update is available, nothing is posted.
        if (updateAvailable) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();

            // notify to user
            notificationManager.notify(notifyId, notification);
            try {
                Bundle bundle = new Bundle();
                // The update check is run again here just for the analytics value. Any failure in
                // analytics is swallowed so that it never blocks the notification.
                bundle.putBoolean("need_update", UpdateAppUtil.isUpdateAvailable(context, updateAppInfo));
                bundle.putBoolean("force_update", forceUpdate);
                analytics.logEvent("UPDATE_NOTIFICATION_onShow", bundle);
            } catch (Exception e) {
                // analytics failures are ignored
            }
        }
    }

    /**
     * Set forceUpdate option.
     *
     * @param forceUpdate Set true if user must update app for use.
     * @return this UpdateAppNotification
     */
    public UpdateAppNotification forceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    /**
     * When display a notification.
     */
    protected void onInitNotification() {
        if (updateAppInfo != null) {
            updateAvailable = UpdateAppUtil.isUpdateAvailable(context, updateAppInfo);

            // getUpdateUrl must return a non-null string, because Uri.parse does not accept null.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(updateAppInfo.getUpdateUrl()));
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // open pending intent when user tap to notification
            builder.setContentIntent(pendingIntent);

            // notification color
            if (color != 0) {
                builder.setColor(ContextCompat.getColor(context, color));
            }

            // set ticker text
            if (TextUtils.isEmpty(tickerText)) {
                String appName = UpdateAppUtil.getAppLabel(context);
                builder.setTicker(context.getString(R.string.notification_ticker, appName));
            }// end if
            else {
                builder.setTicker(tickerText);
            }// end else

            if (smallIcon != 0) {
                builder.setSmallIcon(smallIcon);
            } else {
                builder.setSmallIcon(R.drawable.ic_def_update_small_icon);
            }

            // large icon
            if (largeIcon == 0) {
                try {
                    ApplicationInfo applicationInfo =
                            context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA);
                    largeIcon = applicationInfo.icon;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));

            // set title, setContentText
            builder.setContentTitle(
                    TextUtils.isEmpty(title) ? context.getString(R.string.notification_title) : title);
            builder.setContentText(TextUtils.isEmpty(description) ? context.getString(
                    R.string.notification_description) : description);

            builder.setPriority(Notification.PRIORITY_MAX);

            // A forced update makes the notification ongoing; otherwise the user can dismiss it.
            builder.setOngoing(forceUpdate);

            // Auto-cancel removes the notification when it is tapped, even if it is ongoing.
            builder.setAutoCancel(true);
        }
    }

    public UpdateAppNotification withDescription(String description) {
        this.description = description;
        return this;
    }


    /**
     * Set large icon resource id.
     *
     * @param largeIconResId Large icon resource id.
     * @return this UpdateAppNotification
     */
    public UpdateAppNotification withLargeIcon(int largeIconResId) {
        this.largeIcon = largeIconResId;
        return this;
    }

    /**
     * This replaces the default id, 200917. Reusing an id overwrites the earlier notification.
     */
    public UpdateAppNotification withNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    /**
     * Set small icon resource id.
     *
     * @param smallIconResId Small icon resource id.
     * @return this UpdateAppNotification
     */
    public UpdateAppNotification withSmallIcon(int smallIconResId) {
        this.smallIcon = smallIconResId;
        return this;
    }

    public UpdateAppNotification withTickerText(String tickerText) {
        this.tickerText = tickerText;
        return this;
    }

    public UpdateAppNotification withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Set a new information of update app application using to handle REST API response.
     *
     * @param updateAppInfo a new information of application using to handle REST API response.
     * @return this UpdateAppNotification
     */
    public UpdateAppNotification withUpdateInfo(UpdateAppInfo updateAppInfo) {
        this.updateAppInfo = updateAppInfo;
        return this;
    }
}
