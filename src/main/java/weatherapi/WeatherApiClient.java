package weatherapi;

import android.content.Context;
import android.util.Log;

import com.calsalin.weather.base.DatabaseHelper;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.locations.Location;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The weather API client. Each call does its request on the calling thread (so call it off the main
 * thread) and answers its callback before returning: null when the request or its answer fails.
 * Each good answer is kept in the weather cache under "location", "current" or "forecast".
 * Settings: weather.api.url (base URL) and weather.api.key.
 */
public class WeatherApiClient {

	private static final String TAG = "WeatherApiClient";
	private static WeatherApiClient instance;

	private final Context context;
	private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

	public interface ListCallback {
		void onLoaded(List list);
	}

	public interface ResultCallback<T> {
		void onResult(T result);
	}

	private WeatherApiClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized WeatherApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new WeatherApiClient(context);
		}
		return instance;
	}

	public void searchLocationByGeoposition(String latitude, String longitude, ListCallback callback) {
		Location location = get("location", "/locations/v1/cities/geoposition/search?q="
				+ encode(latitude + "," + longitude), Location.class);
		callback.onLoaded(location == null ? null : Collections.singletonList(location));
	}

	public void getCurrentConditions(String locationKey, ListCallback callback) {
		CurrentCondition[] conditions = get("current", "/currentconditions/v1/" + encode(locationKey)
				+ "?details=true", CurrentCondition[].class);
		callback.onLoaded(conditions == null ? null : Arrays.asList(conditions));
	}

	public void getDailyForecasts(String locationKey, String days, ResultCallback<Forecast> callback) {
		callback.onResult(get("forecast", "/forecasts/v1/daily/" + encode(days) + "day/"
				+ encode(locationKey) + "?details=true", Forecast.class));
	}

	private <T> T get(String cacheName, String path, Class<T> type) {
		String url = System.getProperty("weather.api.url", "https://dataservice.accuweather.com") + path
				+ "&apikey=" + encode(System.getProperty("weather.api.key", ""))
				+ "&language=" + encode(Locale.getDefault().toLanguageTag());
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, path + ": HTTP " + connection.getResponseCode());
				return null;
			}
			String json = read(connection.getInputStream());
			T result = gson.fromJson(json, type);
			if (result != null) {
				DatabaseHelper.getInstance(context).put(cacheName, json);
			}
			return result;
		} catch (IOException | JsonParseException e) {
			Log.w(TAG, path + " failed", e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
