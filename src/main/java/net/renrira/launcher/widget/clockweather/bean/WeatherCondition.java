/*
 * Holds one weather result for a city: the raw area array, a timestamp, WeatherData entries,
 * LifeIndex entries and a real-time temperature string. parse builds it from a JSON object and
 * toJson writes the same five keys back, so a parsed object can go through JSON and return.
 * writeToParcel sends that JSON text, and getCurrentWeather picks the entry flagged as current.
 */
package net.renrira.launcher.widget.clockweather.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LifeIndex;
import unnamed.WeatherConditionCreator;
import unnamed.WeatherData;
import unnamed.WeatherException;

public class WeatherCondition implements Parcelable {
    private City city;
    private Date time;
    /**
     * Kept as received so toJson can write it back unchanged; city is derived from it.
     */
    private JSONArray area;
    private List weathers = new ArrayList();
    private List lives = new ArrayList();
    private String realtimeTemperature;	//实时温度

    public City getCity() {
        return this.city;
    }

    public String getRealtimeTemperature() {
        return realtimeTemperature;
    }

    /**
     * Returns the first entry whose isCurrent is true, or null when none is or the list is empty.
     */
    public WeatherData getCurrentWeather() {
        Iterator localIterator = this.weathers.iterator();
        while (localIterator.hasNext()) {
            WeatherData local = (WeatherData) localIterator.next();
            if (local.isCurrent()) {
                return local;
            }
        }
        return null;
    }

    public static WeatherCondition parse(JSONObject data) throws WeatherException {
        try {
            WeatherCondition wc = new WeatherCondition();
            JSONArray jArea = data.getJSONArray("area");
            // Arrays shorter than three are rejected because City.fromJsonArray reads indexes 1
            // and 2.
            if ((jArea != null) && (jArea.length() < 3)) {
                Log.e("WeatherWidget.WeatherCondition", "city in result length error:" + jArea.toString());
                throw new WeatherException(7);
            }
            wc.area = jArea;
            wc.city = City.fromJsonArray(jArea);
            // optLong gives 0 when time is missing, which becomes the epoch.
            wc.time = new Date(data.optLong("time"));
            wc.weathers = parseWeathers(data.optJSONArray("weather"));
            wc.realtimeTemperature = data.optString("realtimeTemperature");
            // life may be a single object or an array of objects; any LifeIndex that parses to
            // null is dropped.
            Object oLifes = data.opt("life");
            if (oLifes != null) {
                if ((oLifes instanceof JSONObject)) {
                    LifeIndex lifeIndex = LifeIndex.parse((JSONObject) oLifes);
                    if (lifeIndex != null)
                        wc.lives.add(lifeIndex);
                } else if ((oLifes instanceof JSONArray)) {
                    JSONArray arrLifes = (JSONArray) oLifes;
                    for (int i = 0; i < arrLifes.length(); i++) {
                        LifeIndex lifeIndex = LifeIndex.parse(arrLifes.getJSONObject(i));
                        if (lifeIndex != null) {
                            wc.lives.add(lifeIndex);
                        }
                    }
                }
            }
            return wc;
        } catch (Exception e) {
            Log.e("WeatherWidget.WeatherCondition", "parse json error", e);
        }
        throw new WeatherException(7);
    }

    public JSONObject toJson() throws WeatherException {
        try {
            JSONObject data = new JSONObject();
            data.put("area", this.area);
            // time is set only by parse; on any other instance this line fails and the catch
            // reports WeatherException 7.
            data.put("time", this.time.getTime());

            JSONArray arrWeathers = new JSONArray();
            for (WeatherData weather : ((List<WeatherData>) weathers)) {
                JSONObject weatherData = weather.toJson();
                arrWeathers.put(weatherData);
            }
            data.put("weather", arrWeathers);

            JSONArray arrLifes = new JSONArray();
            for (LifeIndex life : ((List<LifeIndex>) lives)) {
                JSONObject lifeData = life.toJson();
                arrLifes.put(lifeData);
            }
            // life is always written as an array, even if it was parsed from a single object;
            // parse accepts both forms.
            data.put("life", arrLifes);

            data.put("realtimeTemperature", this.realtimeTemperature);
            return data;
        } catch (Exception e) {
            Log.e("WeatherWidget.WeatherCondition", "parse json error", e);
            throw new WeatherException(7);
        }
    }

    /**
     * Returns an empty list for a null array. Entries that parse to null are skipped, while a
     * JSONException or ParseException from an entry goes up to parse, which turns it into
     * WeatherException 7.
     */
    private static List parseWeathers(JSONArray arrWeatherJson) throws ParseException, JSONException {
        List ret = new ArrayList();
        if (arrWeatherJson != null)
            for (int i = 0; i < arrWeatherJson.length(); i++) {
                WeatherData w = WeatherData.parse(arrWeatherJson.getJSONObject(i));
                if (w != null) {
                    ret.add(w);
                }
            }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // If toJson fails, the error is only logged and nothing is written to the parcel.
        try {
            out.writeString(toJson().toString());
        } catch (Exception e) {
            Log.e("WeatherWidget.WeatherCondition", "error writeToParcel weatherCondition", e);
        }
    }

    public static final Parcelable.Creator CREATOR = new WeatherConditionCreator();


}
