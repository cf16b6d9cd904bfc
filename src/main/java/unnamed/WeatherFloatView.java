/*
 * A floating window named "weather" whose expanded content is an inflated three-line layout. The
 * constructor finds the city, description and temperature views, sets the icon, adds the content
 * and registers the window with the FloatViewManager. Each expanded show calls applyMode, which
 * reads WeatherUpdater's static fields again and reloads the size, color, shadow and alignment
 * settings, so changed settings appear the next time it expands. Showing the icon, hiding and
 * releasing do nothing here.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * 天气浮动窗口: city, description and temperatures from WeatherUpdater, in the weather text style.
 */
public class WeatherFloatView extends FloatWindow {
	/**
	 * Indexed by the weather_align setting modulo 3: 0 (the default) is left, 1 is centered, 2 is
	 * right, and 4 wraps to centered.
	 */
	private static final int[] ALIGNS = { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };

	private Context context;
	private LinearLayout contentView;
	private TextView cityText;
	private TextView weatherText;
	private TextView temperatureText;

	public WeatherFloatView(Context context, FloatViewManager floatViewManager) {
		super(context, "weather", floatViewManager);
		this.context = context;
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.float_weather_view, null);
		cityText = (TextView) contentView.findViewById(R.id.weather_city);
		weatherText = (TextView) contentView.findViewById(R.id.weather_text);
		temperatureText = (TextView) contentView.findViewById(R.id.weather_temperature);
		setIconResource(R.drawable.icon_weather);
		super.addContentView(contentView);
		floatViewManager.registerView(this);
	}

	/**
	 * Shows the weather loaded so far and applies the weather text style.
	 */
	public void applyMode() {
		cityText.setText(WeatherUpdater.cityName);
		weatherText.setText(WeatherUpdater.weatherText);
		// WeatherUpdater keeps the low temperature in weatherCode and the high one in temperature.
		if (WeatherUpdater.temperature != null) {
			// A low of 12 and a high of 20 show as "12~20℃"; with no high temperature the line is
			// cleared.
			temperatureText.setText(WeatherUpdater.weatherCode + "~" + WeatherUpdater.temperature + "\u2103");
		} else {
			temperatureText.setText("");
		}
		// Defaults when a setting is unset: size 16, opaque white, shadow level 2.
		int size = FloatViewSettings.getIntValue(context, "weather_text_size", 16);
		int color = FloatViewSettings.getIntValue(context, "weather_text_color", 0xffffffff);
		int shadow = FloatViewSettings.getIntValue(context, "weather_text_shadow", 2);
		contentView.setGravity(ALIGNS[FloatViewSettings.getIntValue(context, "weather_align", 0) % ALIGNS.length]);
		// All three lines get the same size, color and shadow.
		for (TextView text : new TextView[] { cityText, weatherText, temperatureText }) {
			text.setTextSize(size);
			text.setTextColor(color);
			FloatViewSettings.applyShadow(text, shadow);
		}
	}

	@Override
	public void onShowExpanded() {
		applyMode();
	}

	@Override
	public void onShowIcon() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRelease() {
	}
}
