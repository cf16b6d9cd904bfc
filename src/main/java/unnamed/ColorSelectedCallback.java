/*
 * Applies a picked color to the swatch and the sample text. It saves the color under the same key
 * ColorPickerClickListener reads, so the next picker opens on it.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

class ColorSelectedCallback implements ColorSelectedListener {
    final ColorPickerClickListener owner;

	ColorSelectedCallback(ColorPickerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onColorSelected(int color) {
		(TextStyleSettingActivity.getColorSample(owner.activity)).setBackgroundColor(color);
		(TextStyleSettingActivity.getWeatherTextSample(owner.activity)).setTextColor(color);
		FloatViewSettings.setIntValue(owner.activity.getApplicationContext(), TextStyleSettingActivity.getTextColorValue(owner.activity), color);
	}
}
