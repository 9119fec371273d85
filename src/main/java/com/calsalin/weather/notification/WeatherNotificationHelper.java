/*
 * Builds and posts the single weather notification, id 100, at the end of a chain of asynchronous
 * weather API calls. refreshNotification stores the push type, resolves the saved coordinates to a
 * location and saves its key, then fetchWeatherAndNotify loads current conditions and daily
 * forecasts and decides by push type whether to post. Push type "2" posts only when
 * buildTemperatureMessage reports a change of at least 4 degrees between the first two forecast
 * days, "3" shows the second day, and "1" shows the first. pushType and customText are instance
 * fields shared by the callbacks and buildNotification.
 */
package com.calsalin.weather.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.calsalin.weather.DapWeatherActivity;
import com.calsalin.weather.R;
import com.calsalin.weather.base.SharedPrefsUtils;
import com.calsalin.weather.base.Logger;
import com.calsalin.weather.base.WeatherUtils;
import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.TemperatureCalculator;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.currentconditions.CurrentConditionsWind;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecastsDay;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecastsTemperature;
import com.calsalin.weather.bean.locations.Location;
import com.calsalin.weather.reciver.DapWeatherBroadcastReceiver;

import analytics.StatsReporter;
import weatherapi.WeatherApiClient;

import java.lang.reflect.Method;
import java.util.List;

public class WeatherNotificationHelper {
	private final static String TAG = WeatherNotificationHelper.class
			.getSimpleName();

	private Context context;
	private static WeatherNotificationHelper instance;
	public static String serviceName = Context.NOTIFICATION_SERVICE;

	private SQLiteDatabase readableDatabase;
	private RemoteViews remoteViews;
	private boolean isNotificationShown = false;

	// 升/降温信息
	private String customText = "";
	/**
	 * Set by refreshNotification and read later by the callbacks and buildNotification; "1", "2"
	 * and "3" are handled, and a non-empty value must parse as an int because onShow receives
	 * Integer.parseInt of it.
	 */
	private String pushType = "";
	private String dummyTitle = "DUMMY_TITLE"; // 标题

	/**
	 * Keeps the Context passed to the first getInstance call for the life of the process and opens
	 * the readable database once.
	 */
	WeatherNotificationHelper(Context context) {
		this.context = context;
		readableDatabase = DatabaseHelper.getInstance(this.context)
				.getReadableDatabase();
	}

	/**
	 * Double-checked lazy singleton; it locks on DapWeatherNotification.class, so it shares one
	 * monitor with that class's getInstance.
	 */
	public static WeatherNotificationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DapWeatherNotification.class) {
				if (instance == null) {
					instance = new WeatherNotificationHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns a rise or fall message when tomorrow's maximum or minimum differs from today's by at
	 * least 4 after rounding, and "" when neither does, when either day is null, or when a step
	 * throws. For example today 15.0/8.0 and tomorrow 20.0/9.0 give needMax 5 and needMin 1, so
	 * the rise message is formatted with 5.0.
	 */
	private String buildTemperatureMessage(
			ForecastsDailyForecasts forecastsToday,
			ForecastsDailyForecasts forecastsNext) {
		String text = "";
		try {
			if (null == forecastsToday || null == forecastsNext) {
				return text;
			}
			double todayMax = WeatherUtils.toCelsius(forecastsToday
					.getTemperature().getMaximum().getValue());

			double todayMin = WeatherUtils.toCelsius(forecastsToday
					.getTemperature().getMinimum().getValue());

			double nextMax = WeatherUtils.toCelsius(forecastsNext
					.getTemperature().getMaximum().getValue());

			double nextMin = WeatherUtils.toCelsius(forecastsNext
					.getTemperature().getMinimum().getValue());

			TemperatureCalculator cal = new TemperatureCalculator();

			// Differences are evaluated by TemperatureCalculator from text such as
			// "(20.0)-(15.0)=", which yields 5.0; the parentheses put a negative reading as
			// "(-3.0)" rather than directly after the minus sign.
			int needMax = WeatherUtils.roundToInt(cal.evaluate(
					"(" + nextMax + ")-(" + todayMax + ")=").doubleValue());
			int needMin = WeatherUtils.roundToInt(cal.evaluate(
					"(" + nextMin + ")-(" + todayMin + ")=").doubleValue());

			// Only magnitudes are compared with the threshold; the direction is decided below from
			// the unrounded values.
			needMax = Math.abs(needMax);
			needMin = Math.abs(needMin);

			Logger.log(TAG, "结果:" + String.valueOf(needMax) + ",today:"
					+ todayMax + todayMin + ",nextday:" + nextMax + nextMin
					+ ",needMin:" + String.valueOf(needMin));

			Logger.log(TAG, "needMax:" + needMax + ",needMin:" + needMin);
			// The maximum is checked first; the minimum is examined only when the maximum moved by
			// less than 4, and the message shows the unrounded difference.
			if (needMax >= 4) {
				if (nextMax > todayMax) {
					Logger.log(TAG, "升温了");
					text = String.format(
							context.getString(R.string.weather_msg_up_one),
							Math.abs(nextMax - todayMax));
				} else if (nextMax < todayMax) {
					Logger.log(TAG, "降温了");
					text = String.format(
							context.getString(R.string.weather_msg_down_one),
							Math.abs(nextMax - todayMax));
				}
			} else if (needMin >= 4) {

				if (nextMin > todayMin) {
					Logger.log(TAG, "升温了");
					text = String.format(
							context.getString(R.string.weather_msg_up_one),
							Math.abs(nextMin - todayMin));
				} else if (nextMin < todayMin) {
					Logger.log(TAG, "降温了");
					text = String.format(
							context.getString(R.string.weather_msg_down_one),
							Math.abs(nextMin - todayMin));
				}
			}

			// 极端天气
			if ((needMax >= 4) && (needMin >= 4)) {
				if (nextMax > todayMax && nextMin > todayMin) {
					Logger.log(TAG, "升温了");
					text = String.format(
							context.getString(R.string.weather_msg_up_one),
							Math.abs(nextMax - todayMax));
				} else if (nextMin < todayMin && nextMax < todayMax) {
					Logger.log(TAG, "降温了");
					text = String.format(
							context.getString(R.string.weather_msg_down_one),
							Math.abs(nextMax - todayMax));
				} else {
					Logger.log(TAG, "极端天气");
					text = context.getString(R.string.weather_msg_down_up);
				}
			}
			Logger.log(TAG, "needStr:" + text);
		} catch (Exception e) {
			// Any exception, such as a missing temperature field, returns whatever text held when
			// it was thrown.
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Fills a custom RemoteViews layout from whichever inputs are non-null, then posts it under id
	 * 100 unless customText is "-1". Each view is set only when its data is present, so missing
	 * data leaves that view as the layout defines it.
	 */
	private void buildNotification(Location location,
			CurrentCondition currentCondition, Forecast forecast) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setSmallIcon(R.drawable.nofication_icon);
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.dap_weather_notification_dark);
		int remoteRes = R.id.dap_weather_notification_root;
		mBuilder.setContent(remoteViews);
		// Taps are sent to DapWeatherBroadcastReceiver with the push type; with request code 2 and
		// FLAG_UPDATE_CURRENT each build reuses the same PendingIntent and replaces its extras.
		Intent broadcastIntent = new Intent(context,
				DapWeatherBroadcastReceiver.class);
		broadcastIntent.setAction("com.calsalin.weather.broadcast");
		broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		broadcastIntent.putExtra(DapWeatherActivity.EXTRA_PUSH_TYPE, pushType);
		Logger.log(TAG, "isPushNextDayWeather:" + pushType);
		PendingIntent pi = PendingIntent.getBroadcast(context, 2,
				broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pi);
		// Binds the same PendingIntent to the layout root so a tap on the custom view fires the
		// same broadcast as the content intent.
		remoteViews.setOnClickPendingIntent(remoteRes, pi);
		// Prefers the localized name and falls back to the English name when that is empty; if
		// both are empty the view is left unset.
		if (location != null) {
			String localName = location.getLocalizedName();
			if (!TextUtils.isEmpty(localName)) {
				remoteViews
						.setTextViewText(R.id.dap_weather_notification_local_tv,
								localName);
			} else {
				localName = location.getEnglishName();
				if (!TextUtils.isEmpty(localName)) {
					remoteViews
							.setTextViewText(
									R.id.dap_weather_notification_local_tv,
									localName);
				}
			}
		}

		if (currentCondition != null) {
			String weatherText = currentCondition.getWeatherText();
			if (!TextUtils.isEmpty(weatherText)) {
				remoteViews
						.setTextViewText(
								R.id.dap_weather_notification_cloudy_tv,
								weatherText);
			}
			int icon = currentCondition.getWeatherIcon();
			// An icon number of 0 is treated as no icon.
			if (icon != 0) {
				Bitmap iconBitmap = WeatherUtils
						.loadWeatherIcon(context, icon);
				if (iconBitmap != null) {
					remoteViews.setImageViewBitmap(
							R.id.dap_weather_notification_icon_iv, iconBitmap);
				}
			}

			// An epoch time of 0 leaves the update time unset; otherwise it is passed to
			// WeatherUtils.formatTime as a string.
			int epochTime = currentCondition.getEpochTime();
			// 设置时间
			if (epochTime != 0) {
				String updateTime = WeatherUtils.formatTime(String
						.valueOf(epochTime));
				remoteViews.setTextViewText(
						R.id.dap_weather_notification_date_desc_tv, updateTime);
			}

			// 设置风速和风向
			CurrentConditionsWind wind = currentCondition.getWind();
			if (wind != null) {
				// The metric speed is converted with WeatherUtils.toMph and shown with an mph
				// suffix.
				int speedKmh = wind.getSpeed().getMetric().getValue();
				remoteViews.setTextViewText(
						R.id.dap_weather_notification_wind_tv,
						String.valueOf(WeatherUtils.toMph(speedKmh)) + "mph");
				String windDirection = wind.getDirection().getEnglish();

				// The north-pointing wind bitmap is rotated by the angle WeatherUtils.getWindAngle
				// gives for the English direction text, and the filtered rotated copy is shown.
				BitmapDrawable drawable = (BitmapDrawable) context
						.getResources().getDrawable(R.drawable.wind_n);
				Bitmap bitmap = drawable.getBitmap();
				Matrix rotation = new Matrix();
				rotation.setRotate(WeatherUtils.getWindAngle(windDirection));
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), rotation, true);
				remoteViews
						.setImageViewBitmap(
								R.id.dap_weather_notification_temperature_iv,
								rotated);
			}
		}

		// forecast信息
		if (forecast != null) {
			ForecastsDailyForecasts[] dailyForecasts = forecast
					.getDailyForecasts();
			// Index 0 is used by default; push type "3" switches to index 1 only when at least two
			// entries exist, also swapping the caption and replacing the current-conditions icon
			// with that day's icon.
			if (dailyForecasts.length > 0) {
				ForecastsDailyForecasts dailyForecast = dailyForecasts[0];
				// 如果是将推送次日天气
				if ("3".equals(pushType) && dailyForecasts.length > 1) {
					dailyForecast = dailyForecasts[1];
					remoteViews
							.setTextViewText(
									R.id.dap_weather_notification_info_tv,
									context.getResources()
											.getString(
													R.string.weather_notifaction_info_next_day));
					Bitmap iconBitmap = WeatherUtils.loadWeatherIcon(context,
							dailyForecast.getDay().getIcon());
					if (iconBitmap != null) {
						remoteViews.setImageViewBitmap(
								R.id.dap_weather_notification_icon_iv,
								iconBitmap);
					}
				} else {
					remoteViews.setTextViewText(
							R.id.dap_weather_notification_info_tv, context
									.getResources().getString(
											R.string.weather_notifaction_info));
				}

				if (dailyForecast != null) {
					// 温度
					ForecastsDailyForecastsTemperature temper = dailyForecast
							.getTemperature();
					if (temper != null) {

						// Shown as max°/min° from the double values, so String.valueOf keeps a
						// decimal part, e.g. a 21.0 maximum prints as 21.0°.
						double maxToC = WeatherUtils.toCelsius(temper
								.getMaximum().getValue());
						double minToC = WeatherUtils.toCelsius(temper
								.getMinimum().getValue());
						String temp = String.valueOf(maxToC) + "°/"
								+ String.valueOf(minToC) + "°";
						remoteViews.setTextViewText(
								R.id.dap_weather_notification_temperature_tv,
								temp);
					}
					// 雨量
					ForecastsDailyForecastsDay day = dailyForecast.getDay();
					if (day != null) {
						// The day's rain is converted by WeatherUtils.toMillimeters and shown with
						// an mm suffix.
						double rain = WeatherUtils.toMillimeters(day.getRain()
								.getValue());
						remoteViews
								.setTextViewText(
										R.id.dap_weather_notification_rain_tv,
										String.valueOf(rain) + "mm");
					}
				}
			}
		}

		// 升降温提醒显示文本,否则显示默认布局
		if (!TextUtils.isEmpty(customText) && "2".equals(pushType)) {
			remoteViews.setTextViewText(
					R.id.dap_weather_notification_two_text_tv, customText);
			remoteViews.setViewVisibility(
					R.id.dap_weather_notification_two_customer_rl,
					View.GONE);
			remoteViews.setViewVisibility(
					R.id.dap_weather_notification_two_text_ll,
					View.VISIBLE);
		} else {
			remoteViews.setViewVisibility(
					R.id.dap_weather_notification_two_customer_rl,
					View.VISIBLE);
			remoteViews.setViewVisibility(
					R.id.dap_weather_notification_two_text_ll,
					View.GONE);
		}
		// 是否显示
		if (!"-1".equals(customText)) {
			// The listener comes from DapWeatherNotification's static field; onShow is skipped
			// when pushType is empty, and a missing listener is only logged.
			DapWeatherNotification.WeatherNotificationListener listener = DapWeatherNotification
					.getInstance(context).mWeatherListener;
			if (listener != null) {
				if (!TextUtils.isEmpty(pushType)) {
					listener.onShow(Integer.parseInt(pushType));
				}
			} else {
				Logger.log(TAG, "weatherlistener onShow is null");
			}

			mBuilder.setOngoing(SharedPrefsUtils.isOngoing(context));
			mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The post time in whole seconds is saved to preferences and also sent as the "cancel"
			// extra of the broadcast below.
			int cancel = (int) (System.currentTimeMillis() / 1000);
			SharedPrefsUtils.setNotificationTime(context, cancel);
			Notification notification = mBuilder.build();
			// Auto-cancel is only applied to non-ongoing notifications, added to the flags the
			// builder set.
			if (!SharedPrefsUtils.isOngoing(context)) {
				// 是否自动清除
				if (SharedPrefsUtils.isAutoCancel(context)) {
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
				}
			}

			// A fixed id makes each post replace the previous weather notification, and
			// cancelIfOtherPackage cancels by the same id.
			int notificationId = 100;
			mNotificationManager.notify(notificationId, notification);
			Logger.log(TAG, "发送广播");
			// Announces the post with a broadcast on the same action as the click intent, carrying
			// the post time, this package name and the push type.
			Intent intent = new Intent("com.calsalin.weather.broadcast");
			intent.putExtra("cancel", cancel);
			intent.putExtra("notification_pkg", context.getPackageName());
			intent.putExtra(DapWeatherActivity.EXTRA_PUSH_TYPE, pushType);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Chains two asynchronous requests, current conditions first and then daily forecasts for the
	 * same key, and only then decides by pushType whether to post. Only the first current
	 * condition is used; a null or empty list ends the chain without posting.
	 */
	private void fetchWeatherAndNotify(final Location adminareaLocation,
			final String locationKey) {

		try {
			WeatherApiClient.getInstance(context).getCurrentConditions(locationKey,
					new WeatherApiClient.ListCallback() {
						@Override
						public void onLoaded(final List currentConditionsList) {
							if (currentConditionsList != null
									&& currentConditionsList.size() > 0) {

								final CurrentCondition currentCondition = (CurrentCondition) currentConditionsList
										.get(0);
								if (currentCondition != null) {
									try {
										// The forecast request runs later in its own callback, so
										// pushType and customText are read when it fires, not when
										// refreshNotification was called.
										WeatherApiClient.getInstance(context).getDailyForecasts(locationKey,
												"10",
												new WeatherApiClient.ResultCallback<Forecast>() {
													@Override
													public void onResult(
															Forecast forecast) {
														if (forecast != null) {
															if ("2"
																	.equals(pushType)) {
																// 升降温天气提醒
																String temperatureMessage = "";
																if (forecast != null) {
																	ForecastsDailyForecasts[] dailyForecasts = forecast
																			.getDailyForecasts();
																	if (dailyForecasts != null) {
																		// Index 0 is treated as today and index 1 as
																		// tomorrow.
																		ForecastsDailyForecasts forecastsToday = dailyForecasts[0];
																		ForecastsDailyForecasts forecastsNext = dailyForecasts[1];
																		temperatureMessage = buildTemperatureMessage(
																				forecastsToday,
																				forecastsNext);
																		if (!TextUtils
																				.isEmpty(temperatureMessage)) {
																			customText = temperatureMessage;
																			Logger.log(
																					TAG,
																					"notification_升降温已经推送_lift:"
																							+ temperatureMessage);
																			showNotification(
																					adminareaLocation,
																					currentCondition,
																					forecast);
																		} else {
																			Logger.log(
																					TAG,
																					"不需要升降温推送");
																			// Stores "-1" so buildNotification would not post;
																			// the pushed flag and the stats event below are
																			// recorded whether or not a message was produced.
																			customText = "-1";
																		}

																		SharedPrefsUtils
																				.setTemperatureChangePushed(context,
																						"1");
																		StatsReporter
																				.reportPushWithMessage(context,
																						"2",
																						temperatureMessage);
																	}
																}
															} else {
																// Clears any message left by an earlier "2" push so
																// the default layout is shown and posting is not
																// blocked by "-1".
																customText = "";
																// Push type "3" requires at least one daily
																// forecast, while "1" posts without that check; each
																// marks its pushed flag and reports stats before
																// showing, and other push types post nothing.
																if ("3".equals(pushType)) {
																	if (forecast != null
																			&& forecast
																					.getDailyForecasts().length > 0) {
																		Logger.log(
																				TAG,
																				"notification_第二天天气通知已经推送");
																		SharedPrefsUtils
																				.setNextDayWeatherPushed(context,
																						"1");
																		StatsReporter.reportPush(context,
																				"3");
																		showNotification(
																				adminareaLocation,
																				currentCondition,
																				forecast);
																	}
																} else if ("1"
																		.equals(pushType)) {
																	Logger.log(
																			TAG,
																			"notification_当日天气通知已经推送");
																	SharedPrefsUtils
																			.setTodayWeatherPushed(context,
																					"1");
																	StatsReporter.reportPush(context,
																			"1");
																	showNotification(
																			adminareaLocation,
																			currentCondition,
																			forecast);
																}
															}
														}
													}

												});
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示通知
	 */
	private void showNotification(Location adminareaLocation,
			final CurrentCondition currentCondition, final Forecast forecast) {

		buildNotification(adminareaLocation, currentCondition, forecast);
	}

	/**
	 * Cancels notification 100 when intentPkg is non-empty and differs from this app's package
	 * name, e.g. when the post broadcast came from another package using the same action.
	 */
	public void cancelIfOtherPackage(Context context, String intentPkg) {

		NotificationManager mNotificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean equals = intentPkg.equals(this.context.getPackageName());
		Logger.log(TAG, "包名是不是相同:" + equals);
		if (!TextUtils.isEmpty(intentPkg)
				&& !intentPkg.equals(this.context.getPackageName())) {
			Logger.log(TAG, "包名不相同关闭通知栏:intentPkg:" + intentPkg + ",my:"
					+ this.context.getPackageName());
			mNotificationManager.cancel(100);
		}
	}

	/**
	 * 更新通知
	 */
	public void refreshNotification(String value) {
		// Stores the push type before any network call so every callback in the chain reads it;
		// nothing is requested unless both saved coordinates are non-empty.
		pushType = value;

		String latitude = SharedPrefsUtils.getLatitude(context);
		String longitude = SharedPrefsUtils.getLongitude(context);
		Logger.log(TAG, "latitude:" + latitude);
		Logger.log(TAG, "longitude:" + longitude);
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {

			try {
				// The geoposition search returns candidate locations; the first one's key is saved
				// to preferences and drives the weather requests.
				WeatherApiClient.getInstance(context).searchLocationByGeoposition(
						latitude,
						longitude,
						new WeatherApiClient.ListCallback() {
							@Override
							public void onLoaded(final List locationList) {
								if (locationList != null
										&& locationList.size() > 0) {
									Location adminareaLocation = (Location) locationList
											.get(0);
									if (adminareaLocation != null) {
										final String locationKey = adminareaLocation
												.getKey();
										if (!TextUtils.isEmpty(locationKey)) {
											SharedPrefsUtils.setLocationKey(context,
													locationKey);
											fetchWeatherAndNotify(
													adminareaLocation,
													locationKey);
										}
									}
								}
							}

						});
			} catch (Exception e) {
				// Exceptions thrown while starting the search are printed and reported as a
				// NOTIFICATION error event with the exception message.
				e.printStackTrace();
				StatsReporter.reportError(context, StatsReporter.EventType.NOTIFICATION, e.getMessage());
			}
		}
	}
	
	/**
	 * 收起状态栏
	 */
	public void collapseStatusBar(Context context) {
		// Collapses the notification shade by reflection on the "statusbar" service, calling
		// collapse up to Jelly Bean and collapsePanels after; any failure is printed and ignored.
		try {
			Object statusBarService = context.getSystemService("statusbar");
			Method method = null;
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				method = statusBarService.getClass().getMethod("collapse");
			} else {
				method = statusBarService.getClass()
						.getMethod("collapsePanels");
			}
			method.invoke(statusBarService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
