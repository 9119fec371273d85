package com.calsalin.weather;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.base.WeatherUtils;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;
import com.calsalin.weather.bean.locations.Location;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The weather screen the notification opens: the place, the weather now and the forecast days
 * (°C), from the weather cache. EXTRA_PUSH_TYPE is the push type of the tapped notification.
 */
public class DapWeatherActivity extends Activity {

	public static final String EXTRA_PUSH_TYPE = "push_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dap_weather_activity);
		Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
		DatabaseHelper cache = DatabaseHelper.getInstance(this);
		Location location = gson.fromJson(cache.get("location"), Location.class);
		CurrentCondition[] now = gson.fromJson(cache.get("current"), CurrentCondition[].class);
		Forecast forecast = gson.fromJson(cache.get("forecast"), Forecast.class);
		StringBuilder text = new StringBuilder();
		if (location != null) {
			text.append(TextUtils.isEmpty(location.getLocalizedName()) ? location.getEnglishName()
					: location.getLocalizedName()).append('\n');
		}
		if (now != null && now.length > 0) {
			text.append(now[0].getWeatherText()).append("\n\n");
		}
		if (forecast != null && forecast.getDailyForecasts() != null) {
			for (ForecastsDailyForecasts day : forecast.getDailyForecasts()) {
				text.append(WeatherUtils.toCelsius(day.getTemperature().getMaximum().getValue())).append("°/")
						.append(WeatherUtils.toCelsius(day.getTemperature().getMinimum().getValue())).append("°\n");
			}
		}
		((TextView) findViewById(R.id.dap_weather_activity_tv))
				.setText(text.length() > 0 ? text : getString(R.string.weather_activity_no_data));
	}
}
