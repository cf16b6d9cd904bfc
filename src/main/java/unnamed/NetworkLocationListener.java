/*
 * Listens to the network provider for LocationFinder. It works the same way as the GPS listener
 * but uses message code 3.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * Network 位置监听
 */
class NetworkLocationListener implements LocationListener {
	final LocationFinder finder;
	final Handler handler;
	
	NetworkLocationListener(LocationFinder finder,
			Handler handler) {
		this.finder = finder;
		this.handler = handler;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Lets NetworkTimeoutHandler see that the request is already answered.
		finder.locationReceived = true;
		// Cancels the 15-second timeout posted by locateByNetwork.
		handler.removeMessages(3);
		// Stops further network fixes after the first.
		finder.locationManager.removeUpdates(finder.networkListener);

		Log.i(this.toString(), "Network定位成功");
		finder.callback.onLocationFound(location);
	}
	
	@Override
	public void onProviderDisabled(String provider) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
