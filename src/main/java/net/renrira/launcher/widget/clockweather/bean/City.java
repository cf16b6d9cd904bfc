/*
 * Holds a city's name, province and code, turns it into and out of a semicolon-joined string, and
 * builds it from a nested JSON array. Equality and hashing use only the code, and parceling writes
 * the string form.
 */
package net.renrira.launcher.widget.clockweather.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.CityCreator;

public class City implements Parcelable, Serializable{

	private String name;

	private String code;

	private String province;

	public City(String name, String province, String code) {
		super();
		this.name = name;
		this.code = code;
		this.province = province;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	
	/**
	 * Reads fields in the order toString writes them. Returns null for null input or fewer than
	 * three fields, and ignores extra fields, e.g. "A;B;C;D" gives name A, province B, code C.
	 */
	public static City parse(String str) {
		City city = null;
		if (str != null) {
			String[] fields = str.split(";");
			if (fields.length >= 3) {
				city = new City(fields[0], fields[1], fields[2]);
			}
		}
		return city;
	}

	public static City fromJsonArray(JSONArray data) throws JSONException {
		// Name and code are elements 0 and 1 of the array at index 2; province is element 0 of the
		// array at index 1.
		City city = new City(data.getJSONArray(2).getString(0),data.getJSONArray(1).getString(0), data.getJSONArray(2).getString(1));
		return city;
	}
	
	@Override
	public String toString() {
		StringBuilder temp = new StringBuilder();
		temp.append(name).append(";");
		temp.append(province).append(";");
		temp.append(code);
		return temp.toString();
	}

	@Override
	public boolean equals(Object o) {
		// A City whose own code is null, or whose other side's code is null, never compares equal.
		return (o instanceof City && ((City) o).getCode() != null && ((City) o).getCode()
				.equals(getCode()));
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(this.toString());
	}
	
	public static final Parcelable.Creator CREATOR = new CityCreator();
}
