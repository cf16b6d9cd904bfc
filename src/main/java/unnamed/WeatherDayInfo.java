/*
 * Reads and writes the day or night half of a forecast day. parse returns null when the half is
 * absent, and toJson writes the four fields back under the same keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Day or night half of a WeatherData entry: {"temperature":n,"code":n,"wind":s,"humidity":s}.
 */
public class WeatherDayInfo {
    private int temperature;
    private int weatherCode;
    private String wind;
    private String humidity;

    static WeatherDayInfo parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        WeatherDayInfo info = new WeatherDayInfo();
        // Missing numbers read as 0, and missing wind or humidity as null. In org.json, put with a
        // null value removes the key, so a null wind or humidity is left out of toJson.
        info.temperature = data.optInt("temperature");
        info.weatherCode = data.optInt("code");
        info.wind = data.optString("wind", null);
        info.humidity = data.optString("humidity", null);
        return info;
    }

    JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("temperature", temperature);
        data.put("code", weatherCode);
        data.put("wind", wind);
        data.put("humidity", humidity);
        return data;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public String getWind() {
        return wind;
    }

    public String getHumidity() {
        return humidity;
    }
}
