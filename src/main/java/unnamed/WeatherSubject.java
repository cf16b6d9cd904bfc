/*
 * Tracks weather from one of two provider packages for a single observer. register stores the
 * observer, listens for refresh and package-install broadcasts, and binds a provider service,
 * preferring the external package at version 8 or later over the internal one at 116 or later;
 * unregister reverses all three steps. The connection callbacks fill the package-visible service
 * fields and may push weather at once. Later refresh broadcasts pull fresh data through whichever
 * service is set, checking external first. The static helpers classify both packages into a
 * WeatherStatus without binding anything.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.util.Log;

import net.renrira.launcher.widget.clockweather.bean.City;
import net.renrira.launcher.widget.clockweather.bean.WeatherCondition;

public class WeatherSubject {
    private static final String TAG = "WeatherWidget.WeatherSubject";

    private Context context;
    private WeatherObserver observer;

    private BroadcastReceiver weatherReceiver;
    private ServiceConnection externalConnection;
    private ServiceConnection internalConnection;

    /**
     * Set by the connection callbacks on connect and cleared on disconnect or unbind; a non-null
     * value is what counts as bound.
     */
    WeatherService externalService;
    IntegrateWeatherService internalService;

    private IntentFilter weatherFilter;
    private IntentFilter packageFilter;

    public WeatherSubject(Context context) {
        this.context = context;
    }

    /**
     * The observer is set before binding so weather pushed from a connect callback reaches it.
     */
    public void register(WeatherObserver observer) {
        Log.d(TAG, "register observer = " + observer);
        setObserver(observer);

        registerReceivers();
        bindWeatherService();
    }

    /**
     * Unbinding nulls the service fields, so a later register binds again.
     */
    public void unregister(WeatherObserver observer) {
        Log.d(TAG, "unregister observer = " + observer);
        clearObserver(observer);

        unregisterReceivers();
        unbindAllServices();
    }

    /**
     * Picks the same package that bindWeatherService would; null when neither package meets its
     * version threshold.
     */
    public Intent getLaunchIntent() {
        Intent intent = null;

        if (isExternalVersionOk()) {
            intent = new Intent();
            intent.setClassName("net.renrira.launcher.widget.clockweather", "net.renrira.launcher.widget.clockweather.CityManageActivity");
        } else if (isInternalVersionOk()) {
            intent = new Intent();
            intent.setClassName("com.qihoo360.launcher", "net.renrira.launcher.widget.clockweather.CityQueryActivity");
        }

        return intent;
    }

    /**
     * Counts four of the nine states: external OK with any internal state, or internal OK with no
     * external package.
     */
    public static boolean isWeatherAvailable(Context context) {
        WeatherStatus status = getWeatherStatus(context);
        return WeatherStatus.INTERNAL_NONE_EXTERNAL_OK.equals(status)
                || WeatherStatus.INTERNAL_LOW_EXTERNAL_OK.equals(status)
                || WeatherStatus.INTERNAL_OK_EXTERNAL_OK.equals(status)
                || WeatherStatus.INTERNAL_OK_EXTERNAL_NONE.equals(status);
    }

    /**
     * A package counts as installed when its version code is nonzero, and as too old when
     * installed but isServiceSupported says no. Branch order matters because each test assumes the
     * earlier ones failed; for example, both installed with only internal supported gives
     * internalTooOld false and externalTooOld true, which falls through to
     * INTERNAL_OK_EXTERNAL_LOW.
     */
    public static WeatherStatus getWeatherStatus(Context context) {
        boolean internalInstalled = ScreenLockHelper.getVersionCode(context, "com.qihoo360.launcher") != 0;
        boolean externalInstalled = ScreenLockHelper.getVersionCode(context, "net.renrira.launcher.widget.clockweather") != 0;

        boolean internalTooOld = internalInstalled && !isServiceSupported(context, "com.qihoo360.launcher");
        boolean externalTooOld = externalInstalled && !isServiceSupported(context, "net.renrira.launcher.widget.clockweather");

        Log.d(TAG, "internalInstalled = " + internalInstalled
                + ", externalInstalled = " + externalInstalled
                + ", internalTooOld = " + internalTooOld
                + ", externalTooOld = " + externalTooOld);

        if (!internalInstalled && !externalInstalled) {
            return WeatherStatus.NONE_WEATHER;
        } else if (!internalInstalled && externalTooOld) {
            return WeatherStatus.INTERNAL_NONE_EXTERNAL_LOW;
        } else if (!internalInstalled && !externalTooOld) {
            // Here the external package is installed and supported, since the both-absent case
            // returned first.
            return WeatherStatus.INTERNAL_NONE_EXTERNAL_OK;
        } else if (internalTooOld && !externalInstalled) {
            return WeatherStatus.INTERNAL_LOW_EXTERNAL_NONE;
        } else if (internalTooOld && externalTooOld) {
            return WeatherStatus.INTERNAL_LOW_EXTERNAL_LOW;
        } else if (internalTooOld && !externalTooOld) {
            return WeatherStatus.INTERNAL_LOW_EXTERNAL_OK;
        } else if (!internalTooOld && !externalInstalled) {
            return WeatherStatus.INTERNAL_OK_EXTERNAL_NONE;
        } else if (!internalTooOld && externalTooOld) {
            return WeatherStatus.INTERNAL_OK_EXTERNAL_LOW;
        } else if (!internalTooOld && !externalTooOld) {
            return WeatherStatus.INTERNAL_OK_EXTERNAL_OK;
        }

        return WeatherStatus.NONE_WEATHER;
    }

    /**
     * Reads the provider's own boolean resource support_weather_data_service and returns true when
     * it is set. When it is false, or the lookup throws because the resource is missing, the
     * external package falls back to its version check (8 or later) and any other package counts
     * as unsupported.
     */
    private static boolean isServiceSupported(Context context, String packageName) {
        boolean ok = true;

        try {
            Context remoteContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

            final int id = remoteContext.getResources()
                    .getIdentifier("support_weather_data_service", "bool", packageName);
            if (remoteContext.getResources().getBoolean(id)) {
                return ok;
            }

        } catch (Throwable e) {
            Log.e(TAG, "isSupportWeatherService " + e);
        }

        if ("net.renrira.launcher.widget.clockweather".equals(packageName)) {
            ok = ScreenLockHelper.getVersionCode(context, "net.renrira.launcher.widget.clockweather") >= 8;
        } else {
            ok = false;
        }

        return ok;
    }

    private void setObserver(WeatherObserver observer) {
        this.observer = observer;
    }

    /**
     * Clears whatever observer is set, whichever argument is passed.
     */
    private void clearObserver(WeatherObserver observer) {
        this.observer = null;
    }

    /**
     * Returns at once while either service field is set; those fields fill only when a connection
     * completes, not when bindService is called.
     */
    final void bindWeatherService() {
        if (isServiceBound()) {
            return;
        }

        if (isExternalVersionOk()) {
            bindExternalService();

        } else if (isInternalVersionOk()) {
            bindInternalService();
        }
    }

    /**
     * Unbinding first nulls the service fields; otherwise bindWeatherService would return early
     * and keep the old binding.
     */
    final void rebindWeatherService() {
        unbindAllServices();
        bindWeatherService();
    }

    private void unbindAllServices() {
        unbindExternalService();
        unbindInternalService();
    }

    private void bindInternalService() {
        // One connection object is kept per service so unbindService receives the same instance
        // that was bound.
        if (internalConnection == null) {
            internalConnection = new InternalConnection(this);
        }
        Intent intent = new Intent("net.renrira.launcher.widget.clockweather.IntegrateWeatherService");
        // Setting the package makes the service intent explicit to that one app.
        intent.setPackage("com.qihoo360.launcher");
        try {
            // BIND_AUTO_CREATE starts the service if it is not running; thrown failures are only
            // logged.
            context.bindService(intent, internalConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "bindInternalWeatherService " + e);
        }
    }

    private void unbindInternalService() {
        if (internalConnection != null) {
            try {
                // unbindService throws when this connection is not bound, for example when it was
                // never bound or is already unbound; the service field then keeps its value.
                context.unbindService(internalConnection);
                internalService = null;
            } catch (Exception e) {
                Log.e(TAG, "unbindInternalWeatherService " + e);
            }
        }
    }

    private void bindExternalService() {
        if (externalConnection == null) {
            externalConnection = new ExternalConnection(this);
        }
        Intent intent = new Intent("net.renrira.launcher.widget.clockweather.WeatherService");
        intent.setPackage("net.renrira.launcher.widget.clockweather");
        try {
            context.bindService(intent, externalConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "bindExternalWeatherService " + e);
        }
    }

    private void unbindExternalService() {
        if (externalConnection != null) {
            try {
                context.unbindService(externalConnection);
                externalService = null;
            } catch (Exception e) {
                Log.e(TAG, "unbindExternalWeatherService " + e);
            }
        }
    }

    /**
     * True as soon as either callback has stored a remote interface.
     */
    private boolean isServiceBound() {
        return externalService != null || internalService != null;
    }

    private boolean isInternalVersionOk() {
        // Compares ScreenLockHelper.getVersionCode with a fixed threshold; getWeatherStatus treats
        // 0 as not installed, and 0 fails both thresholds.
        return getInternalVersion() >= 116;
    }

    private int getInternalVersion() {
        return ScreenLockHelper.getVersionCode(context, "com.qihoo360.launcher");
    }

    private boolean isExternalVersionOk() {
        return getExternalVersion() >= 8;
    }

    private int getExternalVersion() {
        return ScreenLockHelper.getVersionCode(context, "net.renrira.launcher.widget.clockweather");
    }

    final void refreshWeather() {
        // Pushes null when no service is set or the fetch fails.
        notifyObserver(fetchWeather());
    }

    private WeatherInfo fetchWeather() {
        WeatherInfo weatherInfo = null;

        // The external service wins when both fields are set.
        if (externalService != null) {
            weatherInfo = fetchExternalWeather();
        } else if (internalService != null) {
            weatherInfo = fetchInternalWeather();
        }

        return weatherInfo;
    }

    final WeatherInfo fetchInternalWeather() {
        WeatherInfo weatherInfo = null;

        try {
            // Any failure, including a remote error or a null city, is logged and yields null;
            // WeatherInfo.build can also return null.
            City city = internalService.getCurrentCity();
            WeatherCondition condition = internalService.getWeatherCondition(city.getCode());
            weatherInfo = WeatherInfo.build(context, condition, "com.qihoo360.launcher");
        } catch (Exception e) {
            Log.e(TAG, "getWeatherFromExternalService " + e);
        }

        return weatherInfo;
    }

    final WeatherInfo fetchExternalWeather() {
        WeatherInfo weatherInfo = null;

        try {
            // Same flow as the internal fetch, but the external package name selects the icon
            // naming in WeatherInfo.build.
            City city = externalService.getCurrentCity();
            WeatherCondition condition = externalService.getWeatherCondition(city.getCode());
            weatherInfo = WeatherInfo.build(context, condition, "net.renrira.launcher.widget.clockweather");
        } catch (Exception e) {
            Log.e(TAG, "getWeatherFromExternalService " + e);
        }

        return weatherInfo;
    }

    void notifyObserver(WeatherInfo weatherInfo) {
        Log.d(TAG, "callback mObserver = " + observer + " weatherInfo = " + weatherInfo);
        // Without an observer the result is dropped.
        if (observer != null) {
            observer.onWeatherChanged(weatherInfo);
        }
    }

    boolean isWeatherPackage(String packageName) {
        Log.d(TAG, "isWeatherService packageName = " + packageName);
        // Case-insensitive match against the two provider package names.
        return "com.qihoo360.launcher".equalsIgnoreCase(packageName)
                || "net.renrira.launcher.widget.clockweather".equalsIgnoreCase(packageName);
    }

    private void registerReceivers() {
        if (weatherReceiver == null) {
            // Created once and reused so the single unregisterReceiver call finds the same
            // instance.
            weatherReceiver = new WeatherReceiver(this);
        }
        if (weatherFilter == null) {
            weatherFilter = new IntentFilter();
            weatherFilter.addAction("net.renrira.launcher.WEATHER.WIDGETVIEW_DATA_REFRESH");
        }
        if (packageFilter == null) {
            packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package-added broadcasts carry a package: URI, so the filter needs this scheme to
            // match them.
            packageFilter.addDataScheme("package");
        }

        try {
            // The same receiver is registered under both filters; if the first call throws, the
            // second is skipped.
            context.registerReceiver(weatherReceiver, weatherFilter);
            context.registerReceiver(weatherReceiver, packageFilter);
        } catch (Exception e) {
            Log.e(TAG, "registerReceiver " + e);
        }
    }

    private void unregisterReceivers() {
        try {
            // One call removes the receiver from both filters; if register never ran, the
            // exception is logged.
            context.unregisterReceiver(weatherReceiver);
        } catch (Exception e) {
            Log.e(TAG, "unregisterReceiver " + e);
        }
    }
}
