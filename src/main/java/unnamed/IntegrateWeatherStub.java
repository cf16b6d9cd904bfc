/*
 * Server-side Binder base for IntegrateWeatherService: a subclass implements the service methods,
 * and onTransact decodes each incoming parcel by code, calls the matching method and writes the
 * result. asInterface is the client entry point; it returns either the local object or an
 * IntegrateWeatherProxy that sends the same codes this switch expects. Each reply begins with the
 * no-exception header and then carries a presence marker, a value or a list, in the order the
 * proxy reads them.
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

public abstract class IntegrateWeatherStub extends Binder implements IntegrateWeatherService {
	/**
	 * A null binder gives null. If queryLocalInterface yields an object implementing the
	 * interface, that object is used directly and calls skip parceling; anything else is wrapped
	 * in a proxy that transacts.
	 */
	public static IntegrateWeatherService asInterface(IBinder binder) {
		IntegrateWeatherService service;
		if (binder == null) {
			return null;
		}
		IInterface localInterface = binder.queryLocalInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
		if (localInterface == null || !(localInterface instanceof IntegrateWeatherService)) {
			service = new IntegrateWeatherProxy(binder);
		} else {
			service = (IntegrateWeatherService) localInterface;
		}
		return service;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Every recognized code returns true; only unknown codes fall through to Binder's own
		// handling.
		boolean handled = true;
		switch (code) {
		case 1:
			// Throws SecurityException if the caller's token differs from this descriptor, and
			// does so before any argument is read.
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			WeatherForecast forecast = getForecast(data.readString());
			reply.writeNoException();
			if (forecast != null) {
				reply.writeInt(1);
				// Flag 1 (PARCELABLE_WRITE_RETURN_VALUE) marks the forecast as a return value.
				forecast.writeToParcel(reply, 1);
				return handled;
			} else {
				reply.writeInt(0);
				return handled;
			}
		case 2:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			City cityById = getCityById(data.readLong());
			reply.writeNoException();
			if (cityById != null) {
				reply.writeInt(1);
				cityById.writeToParcel(reply, 1);
				return handled;
			} else {
				reply.writeInt(0);
				return handled;
			}
		case 3:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			String cityNameById = getCityNameById(data.readLong());
			reply.writeNoException();
			// writeString accepts null, and the proxy reads it back as null.
			reply.writeString(cityNameById);
			return handled;
		case 4:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			// Java evaluates arguments left to right, so readLong runs before readString, matching
			// the proxy's write order.
			updateCity(data.readLong(), data.readString());
			reply.writeNoException();
			return handled;
		case 5:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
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
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			// A zero marker passes null without touching City.CREATOR; only a nonzero marker is
			// followed by City fields.
			setCurrentCity(data.readInt() != 0 ? (City) City.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			return handled;
		case 7:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			List cityList = getCityList();
			reply.writeNoException();
			// Writes the element count and then each City, or -1 for a null list.
			reply.writeTypedList(cityList);
			return handled;
		case 8:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			boolean isLocationAvailable = isLocationAvailable();
			reply.writeNoException();
			// Encoded as int 1 or 0 because the proxy reads it back with readInt.
			reply.writeInt(isLocationAvailable ? 1 : 0);
			return handled;
		case 9:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			setDefaultCity(data.readInt() != 0 ? (City) City.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			return handled;
		case 10:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			// Code 10 is setCityPreference here, whereas WeatherStub uses 10 for
			// getWeatherCondition.
			setCityPreference(data.readInt() != 0 ? (City) City.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			return handled;
		case 11:
			data.enforceInterface("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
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
		// This is Binder's interface-descriptor transaction (IBinder.INTERFACE_TRANSACTION); it
		// replies with the descriptor only and checks no token.
		case 1598968902:
			// interface descriptor query
			reply.writeString("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			return handled;
		default:
			// Binder handles its other system codes, and unrecognized codes return false.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
