/*
 * Handles the binding to the external weather service for a WeatherSubject. On connect it stores
 * the remote interface in the subject and, when the service reports no location available, fetches
 * and pushes weather at once; on disconnect it drops the reference and asks the subject to bind
 * again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class ExternalConnection implements ServiceConnection {
    private static final String TAG = "WeatherWidget.WeatherSubject";

    final WeatherSubject subject;

    ExternalConnection(WeatherSubject subject) {
        this.subject = subject;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "mExternalConn onServiceDisconnected");
        // Clearing the field first makes isServiceBound false; otherwise bindWeatherService would
        // return early.
        subject.externalService = null;
        subject.bindWeatherService();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "mExternalConn onServiceConnected");
        subject.externalService = WeatherStub.asInterface(service);
        try {
            if (!subject.externalService.isLocationAvailable()) {
                subject.notifyObserver(subject.fetchExternalWeather());
            }

        } catch (Exception e) {
            // Remote errors from either call are logged and no weather is pushed.
            Log.e(TAG, "mExternalWeatherService.isLocating " + e);
        }
    }
}
