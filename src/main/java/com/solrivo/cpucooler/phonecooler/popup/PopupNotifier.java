/*
 * Posts a reminder notification whose text rotates through four message slots kept in preferences.
 * showReminder reads the slot, picks the message and button strings, and saves the next slot, in
 * the cycle 1→2→3→4→1. Unless the local hour falls between 1 and 6, it then calls
 * showNotification. That method builds a custom RemoteViews layout that opens MainActivity and
 * posts it. Both methods print and swallow any exception.
 */
package com.solrivo.cpucooler.phonecooler.popup;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import com.solrivo.cpucooler.phonecooler.MainActivity;
import com.solrivo.cpucooler.phonecooler.R;
import com.solrivo.cpucooler.phonecooler.prefs.PrefsHelper;

import java.util.Calendar;

public final class PopupNotifier {

    public static void showReminder(Context context) {
        try {
            // Rotate through the reminder messages
            int notificationCount = PrefsHelper.getInt("notification_in_day", 1);
            String message = context.getString(R.string.noti_message_1);
            String action = context.getString(R.string.noti_button_1);
            // Example: a stored 3 shows message 3 with button 3 and saves 4; the next call shows
            // message 4 and saves 1. Slot 2 reuses button 1's text.
            if (notificationCount == 1) {
                message = context.getString(R.string.noti_message_1);
                action = context.getString(R.string.noti_button_1);
                // The slot advances before the hour check, so a call during quiet hours still uses
                // up its message.
                PrefsHelper.putInt("notification_in_day", 2);
            } else if (notificationCount == 2) {
                message = context.getString(R.string.noti_message_2);
                action = context.getString(R.string.noti_button_1);
                PrefsHelper.putInt("notification_in_day", 3);
            } else if (notificationCount == 3) {
                message = context.getString(R.string.noti_message_3);
                action = context.getString(R.string.noti_button_3);
                PrefsHelper.putInt("notification_in_day", 4);
            } else if (notificationCount == 4) {
                message = context.getString(R.string.noti_message_4);
                action = context.getString(R.string.noti_button_4);
                PrefsHelper.putInt("notification_in_day", 1);
            }
            // No reminder during the early morning hours
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Midnight (hour 0) and hours 7–23 show the reminder; hours 1–6 only store -1 under
            // day_show_notification.
            if (hour > 0 && hour < 7) {
                PrefsHelper.putInt("day_show_notification", -1);
            } else {
                // 166967 serves as both the PendingIntent request code and the notification id.
                showNotification(context, message, action, R.drawable.remind_ic_feature_white, 166967);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void showNotification(Context context, CharSequence title, CharSequence action, int icon, int reqCode) {
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.view_reminder_notification);
            views.setTextViewText(R.id.notification_title, title);
            views.setTextViewText(R.id.notification_action, action);
            Intent intent = new Intent(context, MainActivity.class);
            // This extra is always 166967, whatever reqCode is passed in.
            intent.putExtra("notify_dismiss.id", 166967);
            // NEW_TASK is required when an activity is started from a context that may not be an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code, so
            // the new extras take effect.
            PendingIntent pending = PendingIntent.getActivity(context, reqCode,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // A tap on the whole custom layout and a tap on the notification itself fire the same
            // intent.
            views.setOnClickPendingIntent(R.id.root_notification, pending);
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setAutoCancel(false)
                    .setContentIntent(pending)
                    .setContent(views).build();
            // Reusing the same id replaces an earlier reminder instead of stacking a new one.
            NotificationManagerCompat.from(context).notify(reqCode, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
