package unnamed;

import android.os.RemoteException;

import net.renrira.launcher.widget.clockweather.bean.City;

/**
 * The launcher's integrate weather interface: the WeatherService calls plus setCityPreference.
 */
public interface IntegrateWeatherService extends WeatherService {
	void setCityPreference(City city) throws RemoteException;
}
