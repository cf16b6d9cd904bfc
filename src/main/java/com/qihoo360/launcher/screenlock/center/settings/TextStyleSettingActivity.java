/*
 * Shows and edits one text-style setting. The Intent supplies a setting name, a page title and
 * three preference keys for size, colour and shadow, and onCreate reads each stored value through
 * FloatViewSettings.getIntValue to fill in a sample line of text and its controls. Alignment uses
 * the fixed key "weather_align" instead of a passed key. Each control's listener lives outside the
 * class and receives this activity, reaching its private views, keys and dialogs only through the
 * static accessors below. The two dialogs read the stored choice again each time they open, so the
 * checked item follows whatever was last saved.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import unnamed.AlertDialogBuilder;
import unnamed.AlignDialogListener;
import unnamed.AlignClickListener;
import unnamed.ColorPickerClickListener;
import unnamed.TextStyleReturnClickListener;
import unnamed.FloatViewSettings;
import unnamed.PageType;
import unnamed.PreviewClickListener;
import unnamed.ResetDefaultsClickListener;
import unnamed.ShadowDialogListener;
import unnamed.ShadowTouchListener;
import unnamed.TextSizeSeekBarListener;
import unnamed.TextTouchListener;

public class TextStyleSettingActivity extends Activity {

	private ApplicationBar appBar = null;
    private String settingName;    
    private String title;
    
    private String textSizeValue;
    private String textColorValue;
    private String textShadowValue;
    
    private RelativeLayout resetDefaultLayout;
	private TextView resetDefaultTitle;
    
	//文本大小
	private TextView weatherTextSample;
	private SeekBar textSizeSeekBar;
	
	//文本颜色
	private TextView colorSample;
	
	//文本阴影
	private RelativeLayout weatherShadowLayout;
	private TextView weatherShadowTitle;
    private TextView weatherShadowValue;
    
    /**
     * The stored "weather_align" value is used directly as an index into this array, so 0 selects
     * the first label and 1 the second, and order matters; any other stored value falls outside
     * this two-entry array.
     */
    public String[] alignOptions = {"手动", "自动居中"};
    
	//对齐方式
	private RelativeLayout weatherAlignLayout;
    private TextView weatherAlignValue;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_weather_layout);

			Intent intent = getIntent();
			settingName = intent.getStringExtra("name");
			
			title = intent.getStringExtra("title");
			
			// These three extras are keys, not values; they are passed to
			// FloatViewSettings.getIntValue below to look up the stored numbers.
			textSizeValue = intent.getStringExtra("textSize");
			textColorValue = intent.getStringExtra("textColor");
			textShadowValue = intent.getStringExtra("textShadow");
			

			appBar = (ApplicationBar) findViewById(R.id.appliationbar_main);
			appBar.configureMode(PageType.SETTING, title);
			appBar.setReturnListener(new TextStyleReturnClickListener(this));

			resetDefaultLayout = (RelativeLayout) findViewById(R.id.reset_default);
			resetDefaultTitle = (TextView) findViewById(R.id.reset_default_title);
			
			weatherTextSample = (TextView) findViewById(R.id.weather_text_sample);
			textSizeSeekBar = (SeekBar) findViewById(R.id.text_size_seekbar);
			// Size falls back to 16 when nothing is stored under the key.
			int tmpSize = FloatViewSettings.getIntValue(getApplicationContext(), textSizeValue, 16);
			// The seek bar is offset by 10: a stored size of 16 puts the thumb at progress 6, and
			// progress 0 stands for size 10 in this mapping.
			textSizeSeekBar.setProgress(tmpSize - 10);
			weatherTextSample.setTextSize(tmpSize);
			// The label reads the sample string followed by the number, so a size of 16 appends
			// 16.
			weatherTextSample.setText(getString(R.string.sample) + tmpSize);
			

			colorSample = (TextView) findViewById(R.id.color_sample);
			// Colour falls back to -1, which as an ARGB int is opaque white; the same value paints
			// both the swatch background and the sample text.
			int tmpColor = FloatViewSettings.getIntValue(getApplicationContext(), textColorValue, -1);
			colorSample.setBackgroundColor(tmpColor);
			weatherTextSample.setTextColor(tmpColor);
			

			weatherShadowLayout = (RelativeLayout) findViewById(R.id.weather_shadow_setting);
			weatherShadowTitle = (TextView) findViewById(R.id.weather_shadow_title);
			weatherShadowValue = (TextView) findViewById(R.id.weather_shadow_value);
			// Shadow falls back to 2. The stored number serves both as the style passed to
			// applyShadow and as an index into text_shadow_array, so it must be a valid index of
			// that array.
			int tmpShadow = FloatViewSettings.getIntValue(getApplicationContext(), textShadowValue, 2);
			FloatViewSettings.applyShadow(weatherTextSample, tmpShadow);
			weatherShadowValue.setText(getResources().getStringArray(R.array.text_shadow_array)[tmpShadow]);
			

			weatherAlignLayout = (RelativeLayout) findViewById(R.id.weather_align_setting);
			weatherAlignValue = (TextView) findViewById(R.id.weather_align_value);
			weatherAlignValue.setText(alignOptions[FloatViewSettings.getIntValue(getApplicationContext(), "weather_align", 0)]);

			// Each listener gets this activity and reaches the views above through the static
			// accessors, so they are wired last, once every field is set.
			resetDefaultLayout.setOnClickListener(new ResetDefaultsClickListener(this));
			resetDefaultLayout.setOnTouchListener(new TextTouchListener(this));
			textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this));
			colorSample.setOnClickListener(new ColorPickerClickListener(this));
			weatherShadowLayout.setOnClickListener(new PreviewClickListener(this));
			weatherShadowLayout.setOnTouchListener(new ShadowTouchListener(this));
			weatherAlignLayout.setOnClickListener(new AlignClickListener(this));
	}	
	
	/**
	 * Reads the stored shadow again rather than reusing the value from onCreate, so the dialog's
	 * checked row is the last saved choice; the default 2 matches onCreate.
	 */
	private void showTextShadowDialog() {
		
		int tmpShadow = FloatViewSettings.getIntValue(getApplicationContext(), textShadowValue, 2);
		
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(R.string.text_shadow);
		builder.setItems(getResources().getStringArray(R.array.text_shadow_array), tmpShadow, new ShadowDialogListener(this, null));
		builder.create().show();

	}
	
	/**
	 * Same pattern for alignment: the stored index, default 0, picks the checked row among
	 * alignOptions.
	 */
	private void showAlignDialog() {
		
		int tmpAlign = FloatViewSettings.getIntValue(getApplicationContext(), "weather_align", 0);
		
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(R.string.align_style);
		builder.setItems(alignOptions, tmpAlign, new AlignDialogListener(this, null));
		builder.create().show();
	}
	
	/**
	 * These static accessors take the activity as an argument and are how the outside listener
	 * classes read its private fields. Each simply returns the field, and the view fields are null
	 * until onCreate has run.
	 */
	public static TextView getWeatherTextSample(TextStyleSettingActivity activity) {
		return activity.weatherTextSample;
	}

	public static SeekBar getTextSizeSeekBar(TextStyleSettingActivity activity) {
		return activity.textSizeSeekBar;
	}
	
	public static TextView getColorSample(TextStyleSettingActivity activity) {
		return activity.colorSample;
	}
	
	public static TextView getWeatherShadowValue(TextStyleSettingActivity activity) {
		return activity.weatherShadowValue;
	}

	public static String getTextSizeValue(TextStyleSettingActivity activity) {
		return activity.textSizeValue;
	}
	
	public static String getTextColorValue(TextStyleSettingActivity activity) {
		return activity.textColorValue;
	}
	
	public static String getTextShadowValue(TextStyleSettingActivity activity) {
		return activity.textShadowValue;
	}
	
	public static String getSettingName(TextStyleSettingActivity activity) {
		return activity.settingName;
	}
	
	public static RelativeLayout getResetDefaultLayout(TextStyleSettingActivity activity) {
		return activity.resetDefaultLayout;
	}
	
	public static TextView getResetDefaultTitle(TextStyleSettingActivity activity) {
		return activity.resetDefaultTitle;
	}
	
	/**
	 * This wrapper lets outside listeners open the private dialog.
	 */
	public static void showTextShadowDialogFromStatic(TextStyleSettingActivity activity) {
		activity.showTextShadowDialog();
	}

	public static RelativeLayout getWeatherShadowLayout(TextStyleSettingActivity activity) {
		return activity.weatherShadowLayout;
	}
	
	public static TextView getWeatherShadowTitle(TextStyleSettingActivity activity) {
		return activity.weatherShadowTitle;
	}
	
	public static void showAlignDialogFromStatic(TextStyleSettingActivity activity) {
		activity.showAlignDialog();
	}
	
	public static TextView getWeatherAlignValue(TextStyleSettingActivity activity) {
		return activity.weatherAlignValue;
	}
	
}
