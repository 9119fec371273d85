package com.calsalin.weather.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The weather SDK's settings and state. Both push flags are on until the user turns them off; the
 * "pushed" marks hold for the day they were set on.
 */
public class SharedPrefsUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("dap_weather", Context.MODE_PRIVATE);
	}

	public static boolean isAutoCancel(Context context) {
		return prefs(context).getBoolean("auto_cancel", true);
	}

	public static void setAutoCancel(Context context, boolean value) {
		prefs(context).edit().putBoolean("auto_cancel", value).apply();
	}

	public static boolean isOngoing(Context context) {
		return prefs(context).getBoolean("ongoing", false);
	}

	public static void setOngoing(Context context, boolean value) {
		prefs(context).edit().putBoolean("ongoing", value).apply();
	}

	public static boolean isPushElevatingTemperature(Context context) {
		return prefs(context).getBoolean("push_elevating_temperature", true);
	}

	public static void setPushElevatingTemperature(Context context, boolean value) {
		prefs(context).edit().putBoolean("push_elevating_temperature", value).apply();
	}

	public static boolean isPushTodayTomorrowWeather(Context context) {
		return prefs(context).getBoolean("push_today_tomorrow_weather", true);
	}

	public static void setPushTodayTomorrowWeather(Context context, boolean value) {
		prefs(context).edit().putBoolean("push_today_tomorrow_weather", value).apply();
	}

	public static void setNotificationTime(Context context, int seconds) {
		prefs(context).edit().putInt("notification_time", seconds).apply();
	}

	public static String getTemperatureChangePushed(Context context) {
		return getToday(context, "temperature_change_pushed");
	}

	public static void setTemperatureChangePushed(Context context, String value) {
		setToday(context, "temperature_change_pushed", value);
	}

	public static String getNextDayWeatherPushed(Context context) {
		return getToday(context, "next_day_weather_pushed");
	}

	public static void setNextDayWeatherPushed(Context context, String value) {
		setToday(context, "next_day_weather_pushed", value);
	}

	public static String getTodayWeatherPushed(Context context) {
		return getToday(context, "today_weather_pushed");
	}

	public static void setTodayWeatherPushed(Context context, String value) {
		setToday(context, "today_weather_pushed", value);
	}

	public static String getLatitude(Context context) {
		return prefs(context).getString("latitude", "");
	}

	public static String getLongitude(Context context) {
		return prefs(context).getString("longitude", "");
	}

	public static void setLatLon(Context context, String latitude, String longitude) {
		prefs(context).edit().putString("latitude", latitude).putString("longitude", longitude).apply();
	}

	public static void setLocationKey(Context context, String key) {
		prefs(context).edit().putString("location_key", key).apply();
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	private static String getToday(Context context, String key) {
		SharedPreferences p = prefs(context);
		return today().equals(p.getString(key + "_day", "")) ? p.getString(key, "") : "";
	}

	private static void setToday(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).putString(key + "_day", today()).apply();
	}
}
