/*
 * Receives the result of one location request. A fix is stored as latitude and longitude times 1E6
 * in parameter slots 17 and 18, so 39.9 becomes 39900000. A failure triggers one repeat request
 * before a failure toast.
 */
package unnamed;

import android.location.Location;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.RRLSApplication;

final class SingleLocationListener implements LocationCallback {
    final LocationFinder finder;
    private int retryCount;

    SingleLocationListener(LocationFinder finder) {
        this.finder = finder;
        retryCount = 1;
    }

    @Override
    public void onLocationFound(Location location) {
        DebugLog.debug("location-trigger",
                "single latitude:" + location.getLatitude() + " longitude:" + location.getLongitude());
        ParameterContainer.setValueAt(17, (double) (location.getLatitude() * 1E6));
        ParameterContainer.setValueAt(18, (double) (location.getLongitude() * 1E6));
        Toast.makeText(RRLSApplication.getAppContext(), "locate success!!!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationFailed() {
        DebugLog.debug("location-trigger", "single location failed!!! time:" + retryCount);
        retryCount++;
        // retryCount starts at 1, so the first failure makes it 2 and re-requests with this
        // listener; the second makes it 3 and shows the toast.
        if (retryCount == 2) {
            finder.requestLocation(this);
        } else {
            Toast.makeText(RRLSApplication.getAppContext(), "locate failed!!!", Toast.LENGTH_LONG).show();
        }
    }
}
