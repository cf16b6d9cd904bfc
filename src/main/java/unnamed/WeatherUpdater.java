/*
 * Weather observer that copies each received WeatherInfo into static fields that are shared by all
 * instances and read elsewhere. It then sends message 300 to the handler and stores an icon index
 * in ParameterContainer slot 24. The handler is supplied at construction; reset clears it along
 * with most of the cached values.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class WeatherUpdater implements WeatherObserver {
	private Context context;
    private Handler handler;

	public static String cityName = null;
	public static String weatherText = null;
	public static String temperature = null;
	public static String weatherCode = null;
	public static String iconName = null;
	public static boolean weatherLoaded = false;
	public static boolean weatherEnabled = true;

	public WeatherUpdater(Context ctx, Handler handler){
		this.context = ctx;
        this.handler = handler;
	}

    @Override
	public void onWeatherChanged(WeatherInfo weatherInfo) {
		if (null == weatherInfo) {
			weatherLoaded = false;
			Log.d("Launcher.ScreenLock", "the weatherInfo is null.");
		}
		try {
			if (null != weatherInfo.city){
				// weatherEnabled is only ever cleared here, when the info is invalid; only reset
				// sets it back to true.
				if(!weatherInfo.valid){
					weatherEnabled = weatherInfo.valid;
				}
				weatherLoaded = true;
				cityName = weatherInfo.city;
				weatherText = weatherInfo.description;
				temperature = weatherInfo.highTemperature;
				weatherCode = weatherInfo.lowTemperature;
				iconName = weatherInfo.icon;
				handler.sendEmptyMessage(300);
				updateWeatherIcon();
			}
		} catch (Exception e) {
			Log.e("Launcher.ScreenLock", "the weatherInfo.cityName is null.");
		}
	}

	/**
	 * Maps the icon name to an index: clockweather_w_night gives 0, otherwise the suffix after
	 * clockweather_w is parsed, so clockweather_w7 gives 7; an unparseable suffix keeps the
	 * default of 1.
	 */
	public static void updateWeatherIcon() {
		if (iconName != null) {
            int iconIndex = 1;
			if (iconName.equalsIgnoreCase("clockweather_w_night")) {
                iconIndex = 0;
            }else{
                final String num = iconName.substring("clockweather_w".length());
                if (num != null) {
                    try {
                        iconIndex = Integer.parseInt(num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ParameterContainer.setValueAt(24, iconIndex);
		}
	}

	public void reset(){
		this.context = null;
		this.handler = null;
		weatherText = null;
		temperature = null;
		weatherCode = null;
		iconName = null;
		WeatherUpdater.weatherEnabled = true;
	}
}
