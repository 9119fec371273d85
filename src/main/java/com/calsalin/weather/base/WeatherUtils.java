package com.calsalin.weather.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calsalin.weather.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Unit conversions and lookups for values in the weather API's forms. */
public class WeatherUtils {

	private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
			"S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

	/** Fahrenheit to Celsius, to one decimal. */
	public static double toCelsius(double fahrenheit) {
		return Math.round((fahrenheit - 32) * 5 / 9 * 10) / 10.0;
	}

	public static int roundToInt(double value) {
		return (int) Math.round(value);
	}

	/** Inches to millimetres, to one decimal. */
	public static double toMillimeters(double inches) {
		return Math.round(inches * 25.4 * 10) / 10.0;
	}

	public static int toMph(int kmh) {
		return (int) Math.round(kmh * 0.621371);
	}

	/** The bearing of a 16-point compass direction ("N" 0, "NNE" 22.5 ... "NNW" 337.5); 0 if unknown. */
	public static float getWindAngle(String direction) {
		return Math.max(0, Arrays.asList(COMPASS).indexOf(direction)) * 22.5f;
	}

	/** Epoch seconds as the local time of day. */
	public static String formatTime(String epochSeconds) {
		return new SimpleDateFormat("HH:mm", Locale.getDefault())
				.format(new Date(Long.parseLong(epochSeconds) * 1000));
	}

	/** The picture for a weather icon number of the API (1-44): sun, cloud, rain or snow. */
	public static Bitmap loadWeatherIcon(Context context, int icon) {
		int res;
		if ((icon >= 12 && icon <= 18) || (icon >= 39 && icon <= 42)) {
			res = R.drawable.weather_icon_rain;
		} else if ((icon >= 19 && icon <= 29) || icon == 31 || icon == 43 || icon == 44) {
			res = R.drawable.weather_icon_snow;
		} else if ((icon >= 6 && icon <= 11) || (icon >= 35 && icon <= 38)) {
			res = R.drawable.weather_icon_cloud;
		} else {
			res = R.drawable.weather_icon_sun;
		}
		return BitmapFactory.decodeResource(context.getResources(), res);
	}
}
