/*
 * Rebuilds a City from a parcel by reading one string and handing it to City.parse, and supplies
 * typed City arrays for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.renrira.launcher.widget.clockweather.bean.City;

public final class CityCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createCityFromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newCityArray(size);
	}

	public City[] newCityArray(int size) {
		return new City[size];
	}

	public City createCityFromParcel(Parcel parcel) {
		return City.parse(parcel.readString());
	}
}
