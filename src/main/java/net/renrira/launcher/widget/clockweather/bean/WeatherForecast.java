/*
 * Wraps a single string that travels through a Parcel as its only field and comes back unchanged
 * from toString.
 */
package net.renrira.launcher.widget.clockweather.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city's forecast as the weather app sends it: one JSON string, like WeatherCondition.
 */
public class WeatherForecast implements Parcelable {
    private final String json;

    public WeatherForecast(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(json);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            // Reads back the one string that writeToParcel wrote, so the two must change together.
            return new WeatherForecast(parcel.readString());
        }

        @Override
        public Object[] newArray(int size) {
            return new WeatherForecast[size];
        }
    };
}
