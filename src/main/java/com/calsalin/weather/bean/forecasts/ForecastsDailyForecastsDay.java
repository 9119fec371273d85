package com.calsalin.weather.bean.forecasts;

/** The daytime part of a forecast day: its Icon and Rain (Value in inches). */
public class ForecastsDailyForecastsDay {

	private int icon;
	private ForecastsDailyForecastsTemperature.Value rain;

	public int getIcon() {
		return icon;
	}

	public ForecastsDailyForecastsTemperature.Value getRain() {
		return rain;
	}
}
