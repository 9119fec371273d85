/*
 * Process-wide singleton that exposes notification preferences and holds the listener told when a
 * weather notification is shown. The auto-cancel and ongoing settings are read and written
 * straight through SharedPrefsUtils, while the two push toggles are kept in fields and also
 * persisted. The listener lives in a static field, and WeatherNotificationHelper reads it after
 * posting to call onShow with the parsed push type.
 */
package com.calsalin.weather.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;

import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.DatabaseHelper;

public class DapWeatherNotification {
	private static DapWeatherNotification instance;
	private Context mContext;
	private SQLiteDatabase mReadableDatabase;
	private RemoteViews remoteViews;
	private boolean isSimpleRemote=false;
	private boolean isPushElevatingTemperature=true;
	private boolean isPushTodayTomorrowWeather=true;//是否允许推送次日天气
	public static WeatherNotificationListener mWeatherListener;
	/**
	 * Opens the readable database at construction; the Context from the first getInstance call is
	 * kept for every later call.
	 */
	DapWeatherNotification(Context context){
		this.mContext = context;
		mReadableDatabase = DatabaseHelper.getInstance(mContext).getReadableDatabase();
	}

	public static DapWeatherNotification getInstance(Context context) {
		if (instance == null) {
			synchronized (DapWeatherNotification.class) {
				if (instance == null) {
					instance = new DapWeatherNotification(context);
				}
			}
		}
		return instance;
	}
	
	// 自动取消通知
	public boolean isAutoCancel() {
		return SharedPrefsUtils.isAutoCancel(mContext);
	}
	// 是否常驻通知
	public boolean isOngoing() {
		return SharedPrefsUtils.isOngoing(mContext);
	}
	// 设置自动取消
	public void setAutoCancel(boolean autoCancel) {
		SharedPrefsUtils.setAutoCancel(mContext, autoCancel);
	}
	

	/**
	 * Replaces any earlier listener; because the field is static, the last registration wins for
	 * every caller.
	 */
	public void setNotificationClickListener(WeatherNotificationListener listener) {
		mWeatherListener = listener;
	}
	
	public void setOngoing(boolean ongoing) {
		SharedPrefsUtils.setOngoing(mContext, ongoing);
	}
	public void setPushElevatingTemperature(boolean isPushElevatingTemperature){
		this.isPushElevatingTemperature = isPushElevatingTemperature;
		SharedPrefsUtils.setPushElevatingTemperature(mContext, isPushElevatingTemperature);
	}
	public void setPushTodayTomorrowWeather(boolean isPushTodayTomorrowWeather){
		this.isPushTodayTomorrowWeather = isPushTodayTomorrowWeather;
		SharedPrefsUtils.setPushTodayTomorrowWeather(mContext, isPushTodayTomorrowWeather);
	}
	/**
	 * The int each callback receives is the helper's push type string parsed with
	 * Integer.parseInt.
	 */
	public static interface WeatherNotificationListener {
		public void onClick(int pushType);
		public void onShow(int pushType);
	}

}
