/*
 * Rebuilds a WeatherCondition from a parcel that holds a JSON string, and supplies typed arrays
 * for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import net.renrira.launcher.widget.clockweather.bean.WeatherCondition;

import org.json.JSONObject;

public final class WeatherConditionCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createConditionFromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newConditionArray(size);
	}

	public WeatherCondition createConditionFromParcel(Parcel parcel) {
		WeatherCondition weatherCondition;
		// Any failure, whether a missing string, malformed JSON or an error inside parse, is
		// logged and turned into null instead of propagating.
		try {
			weatherCondition = WeatherCondition.parse(new JSONObject(parcel.readString()));
		} catch (Exception e) {
			Log.e("WeatherWidget.WeatherCondition", "error create weatherforecat", e);
			weatherCondition = null;
		}
		return weatherCondition;
	}

	public WeatherCondition[] newConditionArray(int size) {
		return new WeatherCondition[size];
	}
}
