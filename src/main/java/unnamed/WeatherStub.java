/*
 * Server-side Binder base for WeatherService: subclasses implement the ten methods, and onTransact
 * decodes each parcel by code, calls the method and writes the reply in the layout WeatherProxy
 * reads. asInterface gives a client either the in-process object or a WeatherProxy over the
 * binder. Each reply starts with writeNoException, followed by a marker and object, a string, an
 * int or a list.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import net.renrira.launcher.widget.clockweather.bean.City;
import net.renrira.launcher.widget.clockweather.bean.WeatherCondition;
import net.renrira.launcher.widget.clockweather.bean.WeatherForecast;

public abstract class WeatherStub extends Binder implements WeatherService {
	/**
	 * A null binder yields null. A local object for the descriptor that implements WeatherService
	 * is returned as is, so same-process calls avoid parceling; anything else is wrapped in a
	 * proxy.
	 */
	public static WeatherService asInterface(IBinder binder) {
		WeatherService service;
		if (binder == null) {
			return null;
		}
		IInterface localInterface = binder.queryLocalInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
		if (localInterface == null || !(localInterface instanceof WeatherService)) {
			service = new WeatherProxy(binder);
		} else {
			service = (WeatherService) localInterface;
		}
		return service;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Every matched case returns true.
		boolean handled = true;
		switch (code) {
		case 1:
			// Rejects, with SecurityException, any transaction whose token is not this descriptor,
			// before reading arguments.
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			WeatherForecast weatherForecast = getForecast(data.readString());
			reply.writeNoException();
			if (weatherForecast != null) {
				reply.writeInt(1);
				// Flag 1 (PARCELABLE_WRITE_RETURN_VALUE) marks the object as a return value.
				weatherForecast.writeToParcel(reply, 1);
				return handled;
			} else {
				reply.writeInt(0);
				return handled;
			}
		case 2:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			City city = getCityById(data.readLong());
			reply.writeNoException();
			if (city != null) {
				reply.writeInt(1);
				city.writeToParcel(reply, 1);
				return handled;
			} else {
				reply.writeInt(0);
				return handled;
			}
		case 3:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			String cityNameById = getCityNameById(data.readLong());
			reply.writeNoException();
			reply.writeString(cityNameById);
			return handled;
		case 4:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			// Arguments are evaluated left to right, so readLong runs before readString, matching
			// the proxy's write order.
			updateCity(data.readLong(), data.readString());
			reply.writeNoException();
			return handled;
		case 5:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			City currentCity = getCurrentCity();
			reply.writeNoException();
			if (currentCity != null) {
				reply.writeInt(1);
				currentCity.writeToParcel(reply, 1);
				return handled;
			} else {
				reply.writeInt(0);
				return handled;
			}
		case 6:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			// Marker 0 means the caller sent null; only a nonzero marker is followed by City
			// fields.
			setCurrentCity(data.readInt() != 0 ? (City) City.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			return handled;
		case 7:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			List cityList = getCityList();
			reply.writeNoException();
			// Writes the count and each City, or -1 for a null list, which the proxy turns back
			// into null.
			reply.writeTypedList(cityList);
			return handled;
		case 8:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			boolean isLocationAvailable = isLocationAvailable();
			reply.writeNoException();
			reply.writeInt(isLocationAvailable ? 1 : 0);
			return handled;
		case 9:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			setDefaultCity(data.readInt() != 0 ? (City) City.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			return handled;
		case 10:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			// Code 10 is getWeatherCondition in this interface.
			WeatherCondition weatherCondition = getWeatherCondition(data.readString());
			reply.writeNoException();
			if (weatherCondition != null) {
				reply.writeInt(1);
				weatherCondition.writeToParcel(reply, 1);
				return handled;
			} else {
				reply.writeInt(0);
				return handled;
			}
		// This is Binder's INTERFACE_TRANSACTION code; the reply is just the descriptor, with no
		// token check.
		case 1598968902:
			// interface descriptor query
			reply.writeString("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			return handled;
		default:
			// Binder handles its other system codes, and unknown ones return false.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
