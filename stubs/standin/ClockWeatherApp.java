/*
 * Stands in for the weather app net.renrira.launcher.widget.clockweather (its WeatherService
 * binder, descriptor ...clockweather.WeatherRemoteService), which cannot be had. It keeps a list
 * of cities with the weather it is given for each, and answers for the city asked: the current
 * condition is built as the app sends it (area, time, today's entry in "weather", life,
 * realtimeTemperature). Tests register it with Robolectric's ShadowApplication for the bind intent
 * "net.renrira.launcher.widget.clockweather.WeatherService"; the app reaches it through its
 * Binder proxy (WeatherProxy), as it would the other process.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.renrira.launcher.widget.clockweather.bean.City;
import net.renrira.launcher.widget.clockweather.bean.WeatherCondition;
import net.renrira.launcher.widget.clockweather.bean.WeatherForecast;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.WeatherStub;

public class ClockWeatherApp extends WeatherStub {
	private final Map<String, City> cities = new LinkedHashMap<String, City>();
	/** city code -> {weather code, low, high, now} */
	private final Map<String, int[]> weather = new LinkedHashMap<String, int[]>();
	private City current;

	/**
	 * Adds (or updates) a city, given as "name;province;code", with its weather today.
	 */
	public void putWeather(String city, int weatherCode, int low, int high, int now) {
		City c = City.parse(city);
		cities.put(c.getCode(), c);
		weather.put(c.getCode(), new int[] { weatherCode, low, high, now });
		if (current == null) {
			current = c;
		}
	}

	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	@Override
	public City getCurrentCity() {
		return current;
	}

	@Override
	public void setCurrentCity(City city) {
		current = city;
	}

	@Override
	public void setDefaultCity(City city) {
		current = city;
	}

	@Override
	public City getCityById(long id) {
		List<City> list = getCityList();
		return id >= 0 && id < list.size() ? list.get((int) id) : null;
	}

	@Override
	public String getCityNameById(long id) {
		City city = getCityById(id);
		return city == null ? null : city.getName();
	}

	@Override
	public void updateCity(long id, String name) {
		City city = getCityById(id);
		if (city != null) {
			String[] parts = city.toString().split(";");
			cities.put(city.getCode(), new City(name, parts[1], parts[2]));
		}
	}

	@Override
	public List getCityList() {
		return new ArrayList<City>(cities.values());
	}

	@Override
	public boolean isLocationAvailable() {
		return false;
	}

	@Override
	public WeatherForecast getForecast(String code) {
		try {
			return weather.containsKey(code) ? new WeatherForecast(today(code).toString()) : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public WeatherCondition getWeatherCondition(String code) {
		City city = cities.get(code);
		if (city == null) {
			return null;
		}
		try {
			String province = city.toString().split(";")[1];
			JSONObject data = new JSONObject();
			data.put("area", new JSONArray().put(new JSONArray().put("China"))
					.put(new JSONArray().put(province)).put(new JSONArray().put(city.getName()).put(code)));
			data.put("time", System.currentTimeMillis() / 1000);
			data.put("weather", new JSONArray().put(today(code)));
			data.put("life", new JSONArray());
			data.put("realtimeTemperature", String.valueOf(weather.get(code)[3]));
			return WeatherCondition.parse(data);
		} catch (Exception e) {
			return null;
		}
	}

	private JSONObject today(String code) throws Exception {
		int[] w = weather.get(code);
		JSONObject day = new JSONObject().put("temperature", w[2]).put("code", w[0]);
		JSONObject night = new JSONObject().put("temperature", w[1]).put("code", w[0]);
		return new JSONObject().put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))
				.put("temperature", new JSONArray().put(w[1]).put(w[2])).put("day", day).put("night", night);
	}
}
