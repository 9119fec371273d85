package com.calsalin.weather.location;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.calsalin.weather.base.Logger;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.notification.WeatherNotificationHelper;

/**
 * Saves the last known coordinates, then posts each weather push that is switched on and not yet
 * posted today: today's weather ("1"), tomorrow's ("3") and the warming/cooling alert ("2"), one
 * after another. Run with executeSerially().
 */
public class WeatherPushTask extends SerialAsyncTask {

	private final Context context;

	public WeatherPushTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected Object doInBackground(Object... params) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : lm.getProviders(true)) {
				android.location.Location last = lm.getLastKnownLocation(provider);
				if (last != null) {
					SharedPrefsUtils.setLatLon(context, String.valueOf(last.getLatitude()),
							String.valueOf(last.getLongitude()));
					break;
				}
			}
		} catch (SecurityException e) {
			Logger.log("WeatherPushTask", "no location permission");
		}
		if (TextUtils.isEmpty(SharedPrefsUtils.getLatitude(context))) {
			return null; // nowhere to look the weather up for yet
		}
		WeatherNotificationHelper helper = WeatherNotificationHelper.getInstance(context);
		boolean todayTomorrow = SharedPrefsUtils.isPushTodayTomorrowWeather(context);
		if (todayTomorrow && SharedPrefsUtils.getTodayWeatherPushed(context).isEmpty()) {
			helper.refreshNotification("1");
		}
		if (todayTomorrow && SharedPrefsUtils.getNextDayWeatherPushed(context).isEmpty()) {
			helper.refreshNotification("3");
		}
		if (SharedPrefsUtils.isPushElevatingTemperature(context)
				&& SharedPrefsUtils.getTemperatureChangePushed(context).isEmpty()) {
			helper.refreshNotification("2");
		}
		return null;
	}
}
