/*
 * Listens to the GPS provider for LocationFinder. On the first fix it cancels the pending
 * 30-second timeout, unregisters itself and hands the fix to the finder's callback.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * GPS位置监听
 */
class GpsLocationListener implements LocationListener {
	final LocationFinder finder;
	final Handler handler;
	
	GpsLocationListener(LocationFinder finder,
			Handler handler) {
		this.finder = finder;
		this.handler = handler;
	}
	
	/**
	 * 当位置变化时该方法会自动调用
	 * @param location 位置
	 */
	@Override
	public void onLocationChanged(Location location) {
		// Marks the request as answered; GpsTimeoutHandler skips its fallback when this flag is
		// set.
		finder.locationReceived = true;
		// Message code 1 must match the one sent by locateByGps.
		handler.removeMessages(1); // 删除超时处理
		// The updates were requested with zero interval and distance, so this stops further fixes
		// after the first.
		finder.locationManager.removeUpdates(finder.gpsListener);
		Log.i(this.toString(), "GPS定位成功");
		finder.callback.onLocationFound(location);
	}
	
	/**
	 * 
	 * @param provider 源
	 */
	@Override
	public void onProviderDisabled(String provider) {
		Log.i(this.toString(), "GPS定位---onProviderDisabled");
	}
	
	/**
	 * 
	 * @param provider 源
	 */
	@Override
	public void onProviderEnabled(String provider) {
		Log.i(this.toString(), "GPS定位---onProviderEnabled");
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.i(this.toString(), "GPS定位---onStatusChanged");
	}
}
