package com.calsalin.weather.bean.currentconditions;

/** The weather now at a place (fields WeatherText, WeatherIcon, EpochTime, Wind). */
public class CurrentCondition {

	private String weatherText;
	private int weatherIcon;
	private int epochTime;
	private CurrentConditionsWind wind;

	public String getWeatherText() {
		return weatherText;
	}

	public int getWeatherIcon() {
		return weatherIcon;
	}

	public int getEpochTime() {
		return epochTime;
	}

	public CurrentConditionsWind getWind() {
		return wind;
	}
}
