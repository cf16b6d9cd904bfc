/*
 * Receives the outcome of LocationFinder.requestLocation: a Location, or failure.
 */
package unnamed;

import android.location.Location;

/**
 * 定位回调接口
 */
public interface LocationCallback {
	void onLocationFound(Location location);

	void onLocationFailed();
}
