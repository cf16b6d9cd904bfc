/*
 * Client-side Binder proxy for the IntegrateWeatherService interface. Each method writes the
 * interface token and its arguments into a pooled data parcel, sends it with a fixed transaction
 * code and reads the result back from the reply. The receiving IntegrateWeatherStub checks that
 * token before it reads any argument. Codes 1 to 11 and the argument order must match the stub's
 * switch exactly, because the two sides share only the parcel layout. A nullable object travels as
 * an int marker (0 for absent, nonzero for present) followed by the object's own parcel form.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import net.renrira.launcher.widget.clockweather.bean.City;
import net.renrira.launcher.widget.clockweather.bean.WeatherCondition;
import net.renrira.launcher.widget.clockweather.bean.WeatherForecast;

class IntegrateWeatherProxy implements IntegrateWeatherService {
	/**
	 * Binder that every call transacts on; set once in the constructor and never reassigned.
	 */
	private IBinder	binder;

	IntegrateWeatherProxy(IBinder remote) {
		binder = remote;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	/**
	 * Code 1 with the string id after the token; a zero marker in the reply means no forecast, so
	 * null is returned rather than an exception thrown.
	 */
	@Override
	public WeatherForecast getForecast(String id) throws RemoteException {
		WeatherForecast weatherForecast = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			data.writeString(id);
			// Flags 0 make this a blocking two-way call, so the reply is filled before transact
			// returns.
			binder.transact(1, data, reply, 0);
			// Rethrows any exception the stub recorded. It must come before reading the result
			// because the stub writes that exception header first.
			reply.readException();
			if (reply.readInt() != 0) {
				weatherForecast = (WeatherForecast) WeatherForecast.CREATOR.createFromParcel(reply);
			}
			return weatherForecast;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code 2 uses the same marker-then-City layout as forecasts, so an unknown id comes back as
	 * null.
	 */
	@Override
	public City getCityById(long id) throws RemoteException {
		City city = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			data.writeLong(id);
			binder.transact(2, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				city = (City) City.CREATOR.createFromParcel(reply);
			}
			return city;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getCityNameById(long id) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			data.writeLong(id);
			binder.transact(3, data, reply, 0);
			reply.readException();
			// Returns whatever string the stub wrote, which may be null.
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void updateCity(long id, String name) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			data.writeLong(id);
			data.writeString(name);
			// Code 4; the stub reads the long before the string, matching this write order.
			binder.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public City getCurrentCity() throws RemoteException {
		City city = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			// Code 5 carries nothing but the token.
			binder.transact(5, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				city = (City) City.CREATOR.createFromParcel(reply);
			}
			return city;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setCurrentCity(City city) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			// Example: setCurrentCity(null) sends the token and then 0, and the stub passes null
			// to its implementation without calling City.CREATOR.
			if (city != null) {
				data.writeInt(1);
				// Flags 0 because the City is an argument here; the stub writes its results with
				// flag 1 (PARCELABLE_WRITE_RETURN_VALUE).
				city.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			binder.transact(6, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public List getCityList() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			binder.transact(7, data, reply, 0);
			reply.readException();
			// Reads the length-prefixed list written by writeTypedList. A null list on the stub
			// side comes back as null, and an empty list as an empty list.
			List arrayList = reply.createTypedArrayList(City.CREATOR);
			return arrayList;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isLocationAvailable() throws RemoteException {
		boolean available = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			binder.transact(8, data, reply, 0);
			reply.readException();
			// The stub writes 1 or 0, and any nonzero value counts as true.
			if (reply.readInt() != 0) {
				available = true;
			}
			return available;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setDefaultCity(City city) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			if (city != null) {
				data.writeInt(1);
				city.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// Code 9 uses the same nullable City encoding as setCurrentCity.
			binder.transact(9, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setCityPreference(City city) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			if (city != null) {
				data.writeInt(1);
				city.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// In this interface code 10 belongs to setCityPreference, which pushes
			// getWeatherCondition to 11, unlike WeatherProxy.
			binder.transact(10, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public WeatherCondition getWeatherCondition(String id) throws RemoteException {
		WeatherCondition weatherCondition = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.IntegrateWeatherRemoteService");
			data.writeString(id);
			// Code 11 with the string id; a zero marker returns null.
			binder.transact(11, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				weatherCondition = (WeatherCondition) WeatherCondition.CREATOR.createFromParcel(reply);
			}
			return weatherCondition;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
