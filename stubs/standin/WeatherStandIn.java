/*
 * Stand-in for the weather API that weatherapi.WeatherApiClient calls (the AccuWeather-style REST API:
 * location search by coordinates, current conditions, daily forecasts). Served at /weather by
 * StandInServer; a run or test sets -Dweather.api.url=<server url>/weather and gives it its places,
 * conditions and forecast days through the static setters.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherStandIn implements HttpHandler {

    private static final List<JsonObject> places = new ArrayList<>();
    private static final Map<String, JsonObject> current = new ConcurrentHashMap<>();
    private static final Map<String, JsonArray> forecasts = new ConcurrentHashMap<>();

    private static final Pattern SEARCH = Pattern.compile(".*/locations/v1/cities/geoposition/search");
    private static final Pattern CURRENT = Pattern.compile(".*/currentconditions/v1/([^/]+)");
    private static final Pattern DAILY = Pattern.compile(".*/forecasts/v1/daily/(\\d+)day/([^/]+)");

    /** Forgets every place, condition and forecast. */
    public static synchronized void clear() {
        places.clear();
        current.clear();
        forecasts.clear();
    }

    /** A place the location search can find: the nearest one to the asked coordinates answers. */
    public static synchronized void addPlace(String key, String name, double latitude, double longitude) {
        JsonObject place = new JsonObject();
        place.addProperty("Key", key);
        place.addProperty("LocalizedName", name);
        place.addProperty("EnglishName", name);
        JsonObject geo = new JsonObject();
        geo.addProperty("Latitude", latitude);
        geo.addProperty("Longitude", longitude);
        place.add("GeoPosition", geo);
        places.add(place);
    }

    /** The weather now at a place; EpochTime is the time of the request. */
    public static void setCurrent(String key, String weatherText, int icon, double windKmh, String windDirection) {
        JsonObject now = new JsonObject();
        now.addProperty("WeatherText", weatherText);
        now.addProperty("WeatherIcon", icon);
        JsonObject metric = new JsonObject();
        metric.addProperty("Value", windKmh);
        metric.addProperty("Unit", "km/h");
        JsonObject speed = new JsonObject();
        speed.add("Metric", metric);
        JsonObject direction = new JsonObject();
        direction.addProperty("English", windDirection);
        JsonObject wind = new JsonObject();
        wind.add("Speed", speed);
        wind.add("Direction", direction);
        now.add("Wind", wind);
        current.put(key, now);
    }

    /** The forecast days of a place, today first: each {min °F, max °F, day icon, day rain in inches}. */
    public static void setForecast(String key, double[]... days) {
        JsonArray daily = new JsonArray();
        for (double[] day : days) {
            JsonObject temperature = new JsonObject();
            temperature.add("Minimum", value(day[0], "F"));
            temperature.add("Maximum", value(day[1], "F"));
            JsonObject daytime = new JsonObject();
            daytime.addProperty("Icon", (int) day[2]);
            daytime.add("Rain", value(day[3], "in"));
            JsonObject entry = new JsonObject();
            entry.add("Temperature", temperature);
            entry.add("Day", daytime);
            daily.add(entry);
        }
        forecasts.put(key, daily);
    }

    private static JsonObject value(double value, String unit) {
        JsonObject result = new JsonObject();
        result.addProperty("Value", value);
        result.addProperty("Unit", unit);
        return result;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        Matcher m;
        if (SEARCH.matcher(path).matches()) {
            String q = param(query, "q");
            String[] latLon = q == null ? new String[0] : q.split(",");
            JsonObject place = latLon.length == 2 ? nearest(latLon) : null;
            if (latLon.length != 2) {
                StandInServer.send(exchange, 400, "application/json", "{\"Message\":\"q must be latitude,longitude\"}");
            } else if (place == null) {
                StandInServer.send(exchange, 200, "application/json", "null");
            } else {
                StandInServer.send(exchange, 200, "application/json", place.toString());
            }
        } else if ((m = CURRENT.matcher(path)).matches() && current.containsKey(m.group(1))) {
            JsonArray answer = new JsonArray();
            answer.add(current.get(m.group(1)).deepCopy());
            answer.get(0).getAsJsonObject().addProperty("EpochTime", System.currentTimeMillis() / 1000);
            StandInServer.send(exchange, 200, "application/json", answer.toString());
        } else if ((m = DAILY.matcher(path)).matches() && forecasts.containsKey(m.group(2))) {
            JsonArray all = forecasts.get(m.group(2));
            JsonArray days = new JsonArray();
            for (int i = 0; i < Math.min(all.size(), Integer.parseInt(m.group(1))); i++) {
                days.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("DailyForecasts", days);
            StandInServer.send(exchange, 200, "application/json", answer.toString());
        } else {
            StandInServer.send(exchange, 404, "application/json", "{\"Message\":\"not found: " + path + "\"}");
        }
    }

    private static synchronized JsonObject nearest(String[] latLon) {
        double lat = Double.parseDouble(latLon[0].trim());
        double lon = Double.parseDouble(latLon[1].trim());
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject place : places) {
            JsonObject geo = place.getAsJsonObject("GeoPosition");
            double dLat = geo.get("Latitude").getAsDouble() - lat;
            double dLon = geo.get("Longitude").getAsDouble() - lon;
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = place;
            }
        }
        return best;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }
}
