package com.calsalin.weather.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calsalin.weather.DapWeatherActivity;
import com.calsalin.weather.notification.DapWeatherNotification;
import com.calsalin.weather.notification.WeatherNotificationHelper;

/**
 * Hears "com.calsalin.weather.broadcast" in its two forms: an app's "posted" broadcast (with
 * notification_pkg), on which a notification of this app gives way to another app's; and the tap
 * on the notification (without it), which closes the shade and opens the weather screen.
 */
public class DapWeatherBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WeatherNotificationHelper helper = WeatherNotificationHelper.getInstance(context);
		String pkg = intent.getStringExtra("notification_pkg");
		if (pkg != null) {
			helper.cancelIfOtherPackage(context, pkg);
			return;
		}
		String pushType = intent.getStringExtra(DapWeatherActivity.EXTRA_PUSH_TYPE);
		helper.collapseStatusBar(context);
		DapWeatherNotification.WeatherNotificationListener listener = DapWeatherNotification.mWeatherListener;
		if (listener != null && !TextUtils.isEmpty(pushType)) {
			listener.onClick(Integer.parseInt(pushType));
		}
		context.startActivity(new Intent(context, DapWeatherActivity.class)
				.putExtra(DapWeatherActivity.EXTRA_PUSH_TYPE, pushType)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
