/*
 * Broadcast receiver owned by a WeatherSubject. A widget data-refresh action makes the subject
 * fetch and push weather again. Installation of either known provider package makes it drop its
 * bindings and bind afresh, so a newly added provider can be picked.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class WeatherReceiver extends BroadcastReceiver {
    private static final String TAG = "WeatherWidget.WeatherSubject";

    final WeatherSubject subject;

    WeatherReceiver(WeatherSubject subject) {
        this.subject = subject;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive action = " + action);

        if ("net.renrira.launcher.WEATHER.WIDGETVIEW_DATA_REFRESH".equalsIgnoreCase(action)) {
            subject.refreshWeather();
        } else if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)
                && subject.isWeatherPackage(intent.getData().getSchemeSpecificPart())) {
            // The scheme-specific part of the package: URI tested above is the bare name of the
            // added package.
            subject.rebindWeatherService();
        }
    }
}
