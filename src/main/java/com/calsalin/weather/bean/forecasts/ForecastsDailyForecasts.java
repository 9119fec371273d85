package com.calsalin.weather.bean.forecasts;

/** One day of a forecast (fields Temperature, Day). */
public class ForecastsDailyForecasts {

	private ForecastsDailyForecastsTemperature temperature;
	private ForecastsDailyForecastsDay day;

	public ForecastsDailyForecastsTemperature getTemperature() {
		return temperature;
	}

	public ForecastsDailyForecastsDay getDay() {
		return day;
	}
}
