package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day of a WeatherCondition's "weather" array:
 * {"date":"yyyy-MM-dd","temperature":[low,high],"day":{...},"night":{...}} (see WeatherDayInfo).
 * The entry for today is the current one.
 */
public class WeatherData {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private String date;
    private int[] temperatureRange;
    private WeatherDayInfo day;
    private WeatherDayInfo night;

    public static WeatherData parse(JSONObject data) throws ParseException, JSONException {
        WeatherData weather = new WeatherData();
        // Rejects a malformed date here rather than when isCurrent reads it.
        weather.date = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(
                new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(data.getString("date")));
        JSONArray range = data.optJSONArray("temperature");
        if (range != null && range.length() >= 2) {
            weather.temperatureRange = new int[] { range.getInt(0), range.getInt(1) };
        }
        weather.day = WeatherDayInfo.parse(data.optJSONObject("day"));
        weather.night = WeatherDayInfo.parse(data.optJSONObject("night"));
        return weather;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("date", date);
        if (temperatureRange != null) {
            data.put("temperature", new JSONArray().put(temperatureRange[0]).put(temperatureRange[1]));
        }
        if (day != null) {
            data.put("day", day.toJson());
        }
        if (night != null) {
            data.put("night", night.toJson());
        }
        return data;
    }

    public boolean isCurrent() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()).equals(date);
    }

    /**
     * night false gives the day half.
     */
    public WeatherDayInfo getDayInfo(boolean night) {
        return night ? this.night : this.day;
    }

    /**
     * {low, high}, or null when the entry has no range.
     */
    public int[] getTemperatureRange() {
        return temperatureRange;
    }
}
