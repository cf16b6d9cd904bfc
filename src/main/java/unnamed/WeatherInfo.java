/*
 * Builds a display-ready weather snapshot from a provider's WeatherCondition. build returns null
 * when the condition or its city name is missing or no context is obtained for the provider
 * package. It returns an entry flagged invalid, holding only the city and an error text, when
 * there is no current weather. Otherwise it fills temperatures, weather code, description, icon
 * name, wind and humidity into public fields that observers read.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo360.launcher.screenlock.R;

import java.util.Date;

import net.renrira.launcher.widget.clockweather.bean.City;
import net.renrira.launcher.widget.clockweather.bean.WeatherCondition;

public class WeatherInfo {
    private static final String TAG = "WeatherWidget.WeatherSubject";

    /**
     * False only in the no-current-weather case built below.
     */
    public boolean valid = true;
    public String description;

    public String city;
    public String lowTemperature;
    public String highTemperature;

    public String temperature;
    public int weatherCode;

    public String icon;

    public String humidity;
    public String wind;

    public static WeatherInfo build(Context context, WeatherCondition weatherCondition, String packageName) {
        if (weatherCondition == null) {
            return null;
        }

        Context remoteContext = null;
        try {
            // The provider package's context is used to resolve the weather description; a lookup
            // failure is logged and ends in a null result.
            remoteContext = ScreenLockHelper.createPackageContextOrSelf(context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "WeatherInfo build " + e);
        }

        if (remoteContext == null) {
            return null;
        }

        WeatherInfo info = new WeatherInfo();

        City city = weatherCondition.getCity();
        if (city == null || city.getName() == null) {
            return null;
        }

        info.city = city.getName();

        WeatherData weatherData = weatherCondition.getCurrentWeather();
        if (weatherData == null) {
            info.valid = false;
            // The error text comes from this app's own resources, not the provider's.
            info.description = context.getString(R.string.date_error);
            return info;
        }

        WeatherDayInfo weatherDayInfo = weatherData.getDayInfo(false);

        int[] temperatures = weatherData.getTemperatureRange();
        if (temperatures != null) {
            // Index 0 holds the low and index 1 the high temperature; both stay null when no range
            // is given.
            info.lowTemperature = new Integer(temperatures[0]).toString();
            info.highTemperature = new Integer(temperatures[1]).toString();
        }

        info.temperature = weatherCondition.getRealtimeTemperature();

        // Without day info the result keeps city, temperature and range, while weatherCode stays 0
        // and description, icon, wind and humidity stay null.
        if (weatherDayInfo != null) {
            // The realtime reading wins; the day's temperature is a fallback only when
            // ScreenLockHelper.isNonNullString rejects it.
            if (!ScreenLockHelper.isNonNullString(info.temperature)) {
                info.temperature = String.valueOf(weatherDayInfo.getTemperature());
            }

            info.weatherCode = weatherDayInfo.getWeatherCode();

            info.description = ScreenLockHelper.getWeatherDescription(remoteContext, info.weatherCode);

            // Icon naming depends on the provider package, and each variant is given the current
            // day or night state.
            if ("com.qihoo360.launcher".equalsIgnoreCase(packageName)) {
                info.icon = ScreenLockHelper.getWeatherIconName(info.weatherCode, ScreenLockHelper.isNightTime(new Date()));
            } else {
                info.icon = ScreenLockHelper.getWeatherIconNameAlt(info.weatherCode, ScreenLockHelper.isNightTime(new Date()));
            }

            info.wind = weatherDayInfo.getWind();
            info.humidity = weatherDayInfo.getHumidity();
        }

        return info;
    }
}
