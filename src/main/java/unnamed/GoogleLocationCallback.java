/*
 * Turns the JSON reply of the cell and Wi-Fi lookup started by LocationFinder.locateByGoogle into
 * a Location, or into a failure. Both outcomes go to the callback held by the finder.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import org.json.JSONObject;

/**
 * Google定位结果回调
 */
class GoogleLocationCallback implements JsonCallback {
	/**
	 * Read when the reply arrives, so the result goes to whatever callback the finder holds at
	 * that moment.
	 */
	final LocationFinder finder;
	
	GoogleLocationCallback(LocationFinder finder) {
		this.finder = finder;
	}
	
	/**
	 * 请求结果回调函数，参数为返回的JSON对象
	 * @param object 返回的JSON对象
	 */
	@Override
	public void onResult(Object object) {
		if (object != null) {
			// A reply that is not a JSONObject, or lacks the location object or its fields, throws
			// here; the catch below reports that as a failure.
			JSONObject data = (JSONObject) object;
			try {
				JSONObject location = data.getJSONObject("location");
				double latitude = location.getDouble("latitude"); //纬度
				double longitude = location.getDouble("longitude"); //经度

				// Values outside the valid coordinate range fail; negative values are accepted.
				if (latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180) {	//判断纬度和经度是否成功获取

					// Only latitude and longitude are set, so the Location carries no accuracy,
					// altitude or time.
					Location loc = new Location(LocationManager.NETWORK_PROVIDER);
					loc.setLatitude(latitude);
					loc.setLongitude(longitude);

					Log.i(this.toString(), "Google定位成功");
					finder.callback.onLocationFound(loc);
				} else {
					Log.i(this.toString(), "Google定位失败");
					finder.callback.onLocationFailed();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(this.toString(), "Google定位失败");
				finder.callback.onLocationFailed();
			}
		} else {
			Log.i(this.toString(), "Google定位失败");
			finder.callback.onLocationFailed();
		}
	}
}
