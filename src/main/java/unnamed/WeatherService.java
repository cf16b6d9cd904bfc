/*
 * Declares the ten weather and city operations shared by the client-side WeatherProxy and the
 * server-side WeatherStub. Each may throw RemoteException when the call crosses processes, and the
 * transaction codes are fixed in those two classes, not by the order here.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import net.renrira.launcher.widget.clockweather.bean.City;
import net.renrira.launcher.widget.clockweather.bean.WeatherCondition;
import net.renrira.launcher.widget.clockweather.bean.WeatherForecast;

public interface WeatherService extends IInterface {
	City getCurrentCity() throws RemoteException;

	City getCityById(long id) throws RemoteException;

	String getCityNameById(long id) throws RemoteException;
	
	void updateCity(long id, String name) throws RemoteException;

	void setCurrentCity(City city) throws RemoteException;

	void setDefaultCity(City city) throws RemoteException;

	List getCityList() throws RemoteException;

	WeatherForecast getForecast(String forecastArg) throws RemoteException;

	WeatherCondition getWeatherCondition(String weatherCondArg) throws RemoteException;

	boolean isLocationAvailable() throws RemoteException;
}
