package com.calsalin.weather.bean.forecasts;

/** A daily forecast (field DailyForecasts), today first. */
public class Forecast {

	private ForecastsDailyForecasts[] dailyForecasts;

	public ForecastsDailyForecasts[] getDailyForecasts() {
		return dailyForecasts;
	}
}
