package com.calsalin.weather.bean.forecasts;

/** A day's Maximum and Minimum, each with a Value in °F. */
public class ForecastsDailyForecastsTemperature {

	private Value maximum;
	private Value minimum;

	public Value getMaximum() {
		return maximum;
	}

	public Value getMinimum() {
		return minimum;
	}

	/** A measured value (field Value). */
	public static class Value {
		private double value;

		public double getValue() {
			return value;
		}
	}
}
