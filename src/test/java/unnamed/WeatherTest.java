package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ClockWeatherApp;

/** Weather for the current city comes from the weather app over Binder into the theme's slot. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Test
    public void currentCityWeatherReachesTheLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weatherApp = new PackageInfo();
        weatherApp.packageName = "net.renrira.launcher.widget.clockweather";
        weatherApp.versionCode = 8;
        // The stand-in program has no resources of its own: it lends the app's resource table, so
        // the description falls back to the app's "no weather data" text.
        weatherApp.applicationInfo = new ApplicationInfo();
        weatherApp.applicationInfo.packageName = weatherApp.packageName;
        weatherApp.applicationInfo.sourceDir = new File("target/resources.ap_").getAbsolutePath();
        weatherApp.applicationInfo.publicSourceDir = weatherApp.applicationInfo.sourceDir;
        shadowOf(app.getPackageManager()).installPackage(weatherApp);
        ClockWeatherApp service = new ClockWeatherApp();
        service.putWeather("Beijing;Beijing;101010100", 1, -3, 6, 2);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("net.renrira.launcher.widget.clockweather.WeatherService").setPackage(weatherApp.packageName),
                new ComponentName(weatherApp.packageName, "WeatherService"), service);

        WeatherSubject subject = new WeatherSubject(app);
        subject.register(new WeatherUpdater(app, new Handler(Looper.getMainLooper())));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Beijing", WeatherUpdater.cityName);
        assertEquals("6", WeatherUpdater.temperature);
        // Weather code 1 is drawn with the weather app's icon clockweather_w2.
        assertEquals(2, (int) ParameterContainer.getValueAt(24));
    }
}
