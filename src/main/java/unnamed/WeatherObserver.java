/*
 * Receives each weather push from WeatherSubject; the argument can be null.
 */
package unnamed;

public interface WeatherObserver {
    void onWeatherChanged(WeatherInfo weatherInfo);
}
