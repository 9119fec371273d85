package com.calsalin.weather.bean.currentconditions;

/** Wind: Speed.Metric.Value (km/h) and Direction.English ("N" ... "NNW"). */
public class CurrentConditionsWind {

	private Speed speed;
	private Direction direction;

	public Speed getSpeed() {
		return speed;
	}

	public Direction getDirection() {
		return direction;
	}

	public static class Speed {
		private Metric metric;

		public Metric getMetric() {
			return metric;
		}
	}

	public static class Metric {
		// The API sends a decimal (e.g. 9.3); it is read whole.
		private double value;

		public int getValue() {
			return (int) Math.round(value);
		}
	}

	public static class Direction {
		private String english;

		public String getEnglish() {
			return english;
		}
	}
}
