/*
 * Handles the binding to the internal weather service for a WeatherSubject. On connect it stores
 * the remote interface in the subject and, when the service reports no location available, fetches
 * and pushes weather at once; on disconnect it drops the reference and asks the subject to bind
 * again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class InternalConnection implements ServiceConnection {
    private static final String TAG = "WeatherWidget.WeatherSubject";

    final WeatherSubject subject;

    InternalConnection(WeatherSubject subject) {
        this.subject = subject;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "mInternalConn onServiceDisconnected");
        // Clearing the field first makes isServiceBound false; otherwise bindWeatherService would
        // return early.
        subject.internalService = null;
        subject.bindWeatherService();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "mInternalConn onServiceConnected");
        subject.internalService = IntegrateWeatherStub.asInterface(service);
        try {
            if (!subject.internalService.isLocationAvailable()) {
                subject.notifyObserver(subject.fetchInternalWeather());
            }

        } catch (Exception e) {
            Log.e(TAG, "mInternalWeatherService.isLocating " + e);
        }
    }
}
