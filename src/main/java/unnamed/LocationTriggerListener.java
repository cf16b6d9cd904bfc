/*
 * Receives location results for a RefreshScheduler, stores the coordinates in parameter slots and
 * schedules the next request through the scheduler's handler, unless the scheduler is paused.
 */
package unnamed;

import android.location.Location;

/**
* 监听到位置变化时重新设置定时器
*/
class LocationTriggerListener implements LocationCallback {
		final RefreshScheduler owner;

		LocationTriggerListener(RefreshScheduler scheduler) {
			owner = scheduler;
		}

	@Override
	public void onLocationFound(Location loc) {
		owner.active = true;
		do {
			if (owner.paused) {
				break;
			}
			DebugLog.debug("location-trigger", "latitude:" + loc.getLatitude()
					+ " longitude:" + loc.getLongitude());
			// Coordinates are stored scaled by a million, so latitude 39.9 is written as 39900000.
			ParameterContainer.setValueAt(17,
					loc.getLatitude() * 1000000);
			ParameterContainer.setValueAt(18,
					loc.getLongitude() * 1000000);

			owner.handler.sendEmptyMessageDelayed(1, owner.intervalMillis);
			owner.active = false;
		} while (false);
	}

	@Override
	public void onLocationFailed() {
		owner.active = true;
		do {
			if (owner.paused) {
				break;
			}
			DebugLog.debug("location-trigger", "location failed!!!");

			// A failure asks again at once instead of waiting intervalMillis.
			owner.handler.sendEmptyMessage(1);
			owner.active = false;
		} while (false);
	}

}
