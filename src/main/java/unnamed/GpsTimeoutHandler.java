/*
 * Handles the delayed message (code 1) that locateByGps posts 30 seconds ahead, so that GPS can be
 * given up on.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * GPS超时处理类
 */
class GpsTimeoutHandler extends Handler {
	final LocationFinder finder;
	
	/**
	 * 类的实例化
	 * @param finder
	 */
	GpsTimeoutHandler(LocationFinder finder) {
		super();
		this.finder = finder;
	}
	
	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 1:
			// Acts only when no fix has arrived yet.
			if (!finder.locationReceived) {
				finder.locationManager.removeUpdates(finder.gpsListener);
				// AUTO falls through to the network provider; GPS-only mode reports failure.
				if (LocationMethod.AUTO.equals(finder.method)) {
					finder.locateByNetwork();
				} else {
					finder.callback.onLocationFailed();
				}
			}
			break;
		default:
			break;
		}
	}
}
