package com.calsalin.weather.bean.locations;

/** A place of the weather API (fields Key, LocalizedName, EnglishName). */
public class Location {

	private String key;
	private String localizedName;
	private String englishName;

	public String getKey() {
		return key;
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public String getEnglishName() {
		return englishName;
	}
}
