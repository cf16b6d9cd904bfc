/*
 * Client-side Binder proxy for WeatherService, working like IntegrateWeatherProxy but under its
 * own interface descriptor and with ten calls. Each method writes the token and its arguments into
 * a pooled parcel, transacts with a fixed code, rethrows any remote exception and then reads the
 * result. Codes 1 to 10 must line up with WeatherStub's switch; here getWeatherCondition is 10
 * because this interface has no setCityPreference. An object result arrives as a presence marker
 * and then the object, so a null result crosses as marker 0.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import net.renrira.launcher.widget.clockweather.bean.City;
import net.renrira.launcher.widget.clockweather.bean.WeatherCondition;
import net.renrira.launcher.widget.clockweather.bean.WeatherForecast;

class WeatherProxy implements WeatherService {
	/**
	 * Target of every transact call; set once in the constructor.
	 */
	private IBinder	binder;

	WeatherProxy(IBinder remote) {
		binder = remote;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	/**
	 * Code 1 with the string id after the token. Marker 0 in the reply returns null, and a nonzero
	 * marker decodes through WeatherForecast.CREATOR.
	 */
	@Override
	public WeatherForecast getForecast(String id) throws RemoteException {
		WeatherForecast weatherForecast = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			data.writeString(id);
			binder.transact(1, data, reply, 0);
			// Must come before readInt because the stub writes the exception header ahead of the
			// marker.
			reply.readException();
			if (reply.readInt() != 0) {
				weatherForecast = (WeatherForecast) WeatherForecast.CREATOR.createFromParcel(reply);
			}
			return weatherForecast;
		} finally {
			// Recycled in finally so the pool gets both parcels back even on RemoteException;
			// neither escapes the method.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public City getCityById(long id) throws RemoteException {
		City city = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			data.writeLong(id);
			// Code 2; the stub reads the id back with readLong at the same position.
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
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			data.writeLong(id);
			binder.transact(3, data, reply, 0);
			reply.readException();
			// May return null if the stub's implementation returned null.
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
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			data.writeLong(id);
			data.writeString(name);
			// Code 4; the reply carries only the exception header.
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
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			// Code 5 carries only the token.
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
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			// Example: a non-null city sends the token, 1, and then the City fields written with
			// flags 0, while null sends the token and 0.
			if (city != null) {
				data.writeInt(1);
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
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			binder.transact(7, data, reply, 0);
			reply.readException();
			// Null if the stub wrote a null list; otherwise a new list holding one City per
			// element.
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
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			binder.transact(8, data, reply, 0);
			reply.readException();
			// The stub writes 1 for true and 0 for false.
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
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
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
	public WeatherCondition getWeatherCondition(String id) throws RemoteException {
		WeatherCondition weatherCondition = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("net.renrira.launcher.widget.clockweather.WeatherRemoteService");
			data.writeString(id);
			// Code 10 matches WeatherStub's case 10, whereas IntegrateWeatherProxy uses 11 for the
			// same call.
			binder.transact(10, data, reply, 0);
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
