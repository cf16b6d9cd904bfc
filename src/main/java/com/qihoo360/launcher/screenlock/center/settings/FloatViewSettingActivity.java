/*
 * Settings screen for the items shown on the lock-screen float view: a text prompt, weather, music
 * mode and missed call/SMS. onCreate binds the views and listeners, and creates a WeatherSubject
 * plus a WeatherUpdater that posts to this activity's handler. onResume reloads every switch from
 * FloatViewSettings, AppSettings and ScreenLockHelper. onPause saves the prompt text and the
 * missed-call switch, and finish unregisters the weather provider. The weather plugin is fetched,
 * downloaded to a temp file, renamed and installed with request code 218, and onActivityResult
 * rechecks its availability afterwards. Listener classes reach private state and private methods
 * through the static forwarding helpers.
 */
package com.qihoo360.launcher.screenlock.center.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.notification.NotificationCenter;
import com.qihoo360.launcher.screenlock.center.view.ApplicationBar;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import net.renrira.launcher.widget.clockweather.bean.City;

import unnamed.AlertDialogBuilder;
import unnamed.AppSettings;
import unnamed.ClockTextStyleClickListener;
import unnamed.ClockTextStyleTouchListener;
import unnamed.ClockTouchListener;
import unnamed.ConfigIntentClickListener;
import unnamed.DownloadManager;
import unnamed.WeatherSdcardMissingListener;
import unnamed.FloatViewCallback;
import unnamed.FloatViewCheckedListener;
import unnamed.FloatViewCloseListener;
import unnamed.FloatViewClickListener;
import unnamed.FloatViewSettings;
import unnamed.FloatViewSwitchListener;
import unnamed.FloatViewTouchListener;
import unnamed.FloatViewWeatherTouchListener;
import unnamed.LockerFiles;
import unnamed.MusicModeClickListener;
import unnamed.LauncherDownloadDialogListener2;
import unnamed.PageType;
import unnamed.ScreenLockHelper;
import unnamed.SettingsHandler;
import unnamed.StringUtils;
import unnamed.TitleLengthWatcher;
import unnamed.WeatherDialogClickListener;
import unnamed.WeatherFetchThread;
import unnamed.WeatherMessageHandler;
import unnamed.WeatherSubject;
import unnamed.WeatherSwitchListener;
import unnamed.WeatherTextStyleClickListener;
import unnamed.WeatherUpdater;

public class FloatViewSettingActivity extends Activity {
	private CheckBox weatherSwitch;
	private CheckBox musicSwitch;
	private RelativeLayout chooseCity;
	private LinearLayout weatherStyleGoto;
	private TextView weatherCityText1;
	private TextView weatherCityText2;
	private LinearLayout cityLayout;
	private RelativeLayout weatherStyleSetting;
	private TextView weatherStyleTitle;
	private TextView weatherStyleExplain;
	private RelativeLayout musicStyleSetting;
	private TextView musicStyleMain;
	private TextView musicStyleSummary;
	private ImageView musicStyleGoto;
	private CheckBox textSwitch;
	private RelativeLayout textSettingItem;
	private RelativeLayout textViewSetting;
	private RelativeLayout textStyleSetting;
	private EditText textEdit;
	/**
	 * Fixed at 12; only getTextSize reads it.
	 */
	private int textSize = 12;
	private TitleLengthWatcher titleWatcher;

	private CheckBox missCallSmsSwitch;

	/**
	 * Package names of downloads in progress. The plugin's name is added when a download starts
	 * and removed when sendDownloadResult gets -1 or -100; while present, new fetches and
	 * downloads are skipped.
	 */
	private Set pendingDownloads = new HashSet();

	private ApplicationBar appBar;
	// 时钟控制相关
	private WeatherSubject weatherMonitor;
	private WeatherUpdater weatherProvider;
	//文字提示
	private String textPrefKey = "text";//文字提示key值
	private String floatViewKey = "float_view_setting";
	private String weatherKey = "weather";
	/**
	 * Mirrors the text switch. It is loaded in loadTextSetting and changed through setTextEnabled,
	 * and onPause saves the prompt text only while it is true.
	 */
	private boolean textEnabled = false;


	//消息
	public final Handler handler = new SettingsHandler(this);

	/**
	 * Static forwarders and getters that let the listener classes call private methods and read
	 * private views of the given instance.
	 */
	public static void promptInstallWeather(FloatViewSettingActivity activity) {
		activity.promptInstallWeather();
	}

	public static WeatherUpdater getWeatherProvider(FloatViewSettingActivity activity) {
		return activity.weatherProvider;
	}

	public static void showMusicStyle(FloatViewSettingActivity activity, int checkedItem) {
		activity.showMusicStyle(checkedItem);
	}

	public static void sendDownloadResult(FloatViewSettingActivity activity, long bytesWritten, long totalSize,
			int responseCode, boolean canResume) {
		activity.sendDownloadResult(bytesWritten, totalSize, responseCode, canResume);
	}

	public static void showWeatherInstallDialog(FloatViewSettingActivity activity, View view, boolean checked) {
		activity.showWeatherInstallDialog(view, checked);
	}

	public static void downloadWeather(FloatViewSettingActivity activity, String downUrl, String md5) {
		activity.downloadWeather(downUrl, md5);
	}

	/**
	 * Returns the value it was given, not a value read back from the field.
	 */
	public static boolean setTextEnabled(FloatViewSettingActivity activity, boolean enabled) {
		activity.textEnabled = enabled;
		return enabled;
	}

	public static WeatherSubject getWeatherMonitor(FloatViewSettingActivity activity) {
		return activity.weatherMonitor;
	}

	public static RelativeLayout getChooseCity(FloatViewSettingActivity activity) {
		return activity.chooseCity;
	}

	public static RelativeLayout getWeatherStyleSetting(FloatViewSettingActivity activity) {
		return activity.weatherStyleSetting;
	}

	public static CheckBox getWeatherSwitch(FloatViewSettingActivity activity) {
		return activity.weatherSwitch;
	}

	public static Set getPendingDownloads(FloatViewSettingActivity activity) {
		return activity.pendingDownloads;
	}

	public static TextView getWeatherCityText1(FloatViewSettingActivity activity) {
		return activity.weatherCityText1;
	}

	public static TextView getWeatherCityText2(FloatViewSettingActivity activity) {
		return activity.weatherCityText2;
	}

	public static LinearLayout getCityLayout(FloatViewSettingActivity activity) {
		return activity.cityLayout;
	}

	public static TextView getWeatherStyleTitle(FloatViewSettingActivity activity) {
		return activity.weatherStyleTitle;
	}

	public static TextView getWeatherStyleExplain(FloatViewSettingActivity activity) {
		return activity.weatherStyleExplain;
	}

	public static LinearLayout getWeatherStyleGoto(FloatViewSettingActivity activity) {
		return activity.weatherStyleGoto;
	}

	public static CheckBox getMusicSwitch(FloatViewSettingActivity activity) {
		return activity.musicSwitch;
	}

	public static RelativeLayout getMusicStyleSetting(FloatViewSettingActivity activity) {
		return activity.musicStyleSetting;
	}

	public static void showMusicStyleDialog(FloatViewSettingActivity activity) {
		activity.showMusicStyleDialog();
	}

	public static TextView getMusicStyleMain(FloatViewSettingActivity activity) {
		return activity.musicStyleMain;
	}

	public static TextView getMusicStyleSummary(FloatViewSettingActivity activity) {
		return activity.musicStyleSummary;
	}

	public static ImageView getMusicStyleGoto(FloatViewSettingActivity activity) {
		return activity.musicStyleGoto;
	}

	public static CheckBox getTextSwitch(FloatViewSettingActivity activity) {
		return activity.textSwitch;
	}

	public static RelativeLayout getTextSettingItem(FloatViewSettingActivity activity) {
		return activity.textSettingItem;
	}

	public static RelativeLayout getTextStyleSetting(FloatViewSettingActivity activity) {
		return activity.textStyleSetting;
	}

	public static String getTextPrefKey(FloatViewSettingActivity activity) {
		return activity.textPrefKey;
	}

	public static EditText getTextEdit(FloatViewSettingActivity activity) {
		return activity.textEdit;
	}

	public static int getTextSize(FloatViewSettingActivity activity) {
		return activity.textSize;
	}

	public static void installDownloadedWeather(FloatViewSettingActivity activity) {
		activity.installDownloadedWeather();
	}

	public static void requestWeatherDownload(FloatViewSettingActivity activity) {
		activity.requestWeatherDownload();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floatview_setting_layout);

		appBar = (ApplicationBar) this.findViewById(R.id.appliationbar_main);
		appBar.configureMode(PageType.SETTING, this.getString(R.string.choose_float_view));
		appBar.setReturnListener(new FloatViewCloseListener(this));

		textViewSetting = (RelativeLayout) this.findViewById(R.id.text_view_setting);
		textSettingItem = (RelativeLayout) this.findViewById(R.id.text_setting_item);
		textEdit = (EditText) this.findViewById(R.id.text_edittext);
		textSwitch = (CheckBox) this.findViewById(R.id.text_switch_checkBox);
		textStyleSetting = (RelativeLayout) this.findViewById(R.id.text_view_style_setting);

		weatherSwitch = (CheckBox) this.findViewById(R.id.lock_weather_checkBox);
		chooseCity = (RelativeLayout) this.findViewById(R.id.choosecity);
		weatherCityText1 = (TextView) this.findViewById(R.id.lock_weathercity_text1);
		weatherCityText2 = (TextView) this.findViewById(R.id.lock_weathercity_text2);
		cityLayout = (LinearLayout) this.findViewById(R.id.goto_layout5_city);
		weatherStyleSetting = (RelativeLayout) this.findViewById(R.id.weather_style_setting);
		weatherStyleTitle = (TextView) this.findViewById(R.id.weather_style_title_text);
		weatherStyleExplain = (TextView) this.findViewById(R.id.weather_style_explain_text);
		weatherStyleGoto = (LinearLayout) this.findViewById(R.id.weather_style_goto);

		weatherMonitor = new WeatherSubject(this.getApplicationContext());
		// The updater is given the activity's handler, so weather updates arrive as messages on
		// it.
		weatherProvider = new WeatherUpdater(this.getApplicationContext(), handler);

		missCallSmsSwitch = (CheckBox) this.findViewById(R.id.call_sms__switch_checkBox);

		weatherSwitch.setOnCheckedChangeListener(new WeatherSwitchListener(this));
		chooseCity.setOnClickListener(new ConfigIntentClickListener(this));
		chooseCity.setOnTouchListener(new ClockTouchListener(this));
		weatherStyleSetting.setOnClickListener(new WeatherTextStyleClickListener(this));
		weatherStyleSetting.setOnTouchListener(new FloatViewWeatherTouchListener(this));

		musicSwitch = (CheckBox) this.findViewById(R.id.lock_music_checkBox);
		musicStyleSetting = (RelativeLayout) this.findViewById(R.id.music_style_setting);
		musicStyleMain = (TextView) this.findViewById(R.id.music_style_main_text);
		musicStyleSummary = (TextView) this.findViewById(R.id.music_style_summary_text);
		musicStyleGoto = (ImageView) this.findViewById(R.id.music_style_goto);

		// The music switch has both a click listener and a checked-change listener; setChecked in
		// onResume fires only the checked-change one.
		musicSwitch.setOnClickListener(new MusicModeClickListener(this));
		musicSwitch.setOnCheckedChangeListener(new FloatViewSwitchListener(this));
		musicStyleSetting.setOnClickListener(new FloatViewClickListener(this));
		musicStyleSetting.setOnTouchListener(new FloatViewTouchListener(this));
	}

	// Resume activity
	@Override
	protected void onResume() {
		// The text, weather and missed-call state are reloaded on every resume, so changes made on
		// other screens show up when returning here.
		loadTextSetting();
		refreshWeatherState();
		loadMissCallSetting();

		// This runs after refreshWeatherState, which may already have turned the weather
		// preference off, so the switch matches what was just saved.
		weatherSwitch.setChecked(ScreenLockHelper.isWeatherEnabled(getApplicationContext()));
		boolean enable = FloatViewSettings.getStatus(getApplicationContext(), "music_float_view", false);
		// Play mode 2 is reset to 1 only when music is enabled and ScreenLockHelper reports a
		// launcher version below 145.
		if(enable && AppSettings.getMusicPlayMode(getApplicationContext(), 1) == 2 && !ScreenLockHelper.isLauncherVersionAtLeast(this, 145))
		{
			AppSettings.setMusicPlayMode(getApplicationContext(), 1);
		}
		musicSwitch.setChecked(enable);


		// The summary is drawn from the mode after any reset above.
		showMusicStyle(AppSettings.getMusicPlayMode(getApplicationContext(), 0));
		super.onResume();
	}

	private void loadMissCallSetting() {
		missCallSmsSwitch.setChecked(FloatViewSettings.getStatus(getApplicationContext(), "miss_call_and_sms", false));
	}

	private void refreshWeatherState() {
		boolean isEnabled = ScreenLockHelper.isWeatherEnabled(this);
		// Weather counts as on only when the preference is set and the plugin is available;
		// otherwise the else branch turns the preference off, so a removed plugin disables the
		// feature.
		if (isEnabled && WeatherSubject.isWeatherAvailable(this.getApplicationContext())) {
			chooseCity.setVisibility(View.VISIBLE);
			weatherSwitch.setChecked(true);
			weatherMonitor.register(weatherProvider);
			// The city is a static field on WeatherUpdater and shared with the rest of the app;
			// the style row appears only once it is non-empty.
			weatherCityText2.setText(WeatherUpdater.cityName);
			if (StringUtils.isNotEmpty(WeatherUpdater.cityName)) {
				weatherStyleSetting.setVisibility(View.VISIBLE);
			}
		} else {
			weatherSwitch.setChecked(false);
			chooseCity.setVisibility(View.GONE);
			weatherStyleSetting.setVisibility(View.GONE);
			ScreenLockHelper.setWeatherEnabled(getApplicationContext(), false);
		}
	}

	private void loadTextSetting() {
		//文字提示
		textEnabled = FloatViewSettings.getStatus(this.getApplicationContext(), textPrefKey, false);
		textSwitch.setChecked(textEnabled);
		if (!textEnabled) {
			textSettingItem.setVisibility(View.GONE);
			textStyleSetting.setVisibility(View.GONE);
		} else {
			textSettingItem.setVisibility(View.VISIBLE);
			textStyleSetting.setVisibility(View.VISIBLE);
			String temp = FloatViewSettings.getContent(this.getApplicationContext(), textPrefKey, "");
			// Text that is only whitespace is shown as empty; for example, "   " becomes "".
			if(temp.trim().equals("")){
				temp = "";
			}
			textEdit.setText(temp);
			// Puts the cursor after the last character.
			textEdit.setSelection(textEdit.length());
		}
		// The listener is attached after setChecked, so the first load does not trigger it.
		textSwitch.setOnCheckedChangeListener(new FloatViewCheckedListener(this));
		textStyleSetting.setOnClickListener(new ClockTextStyleClickListener(this));
		textStyleSetting.setOnTouchListener(new ClockTextStyleTouchListener(this));
		// addTextChangedListener adds rather than replaces, so without this guard every resume
		// would stack one more watcher.
		if (titleWatcher == null) {
			titleWatcher = new TitleLengthWatcher(this);
			textEdit.addTextChangedListener(titleWatcher);
		}
	}

	// Pause activity
	@Override
	protected void onPause() {
		// The missed-call switch has no listener here, so onPause is the only place its state is
		// saved.
		if(textEnabled){
			FloatViewSettings.setContent(this.getApplicationContext(), textPrefKey, textEdit.getText().toString());
		}
		FloatViewSettings.setStatus(this.getApplicationContext(),"miss_call_and_sms", missCallSmsSwitch.isChecked());
		super.onPause();
	}

	@Override
	public void finish() {
		// Undoes the register calls made in refreshWeatherState and in onActivityResult.
		weatherMonitor.unregister(weatherProvider);
		super.finish();
	}

	// 处理安装插件和选择城市的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 218 is the request code given to installApk; after the installer returns, plugin
		// availability is checked again instead of trusting the result code.
		case 218:
			// 检测时钟插件安装状态
			if (!WeatherSubject.isWeatherAvailable(this.getApplicationContext())) {
				weatherSwitch.setChecked(false);
				chooseCity.setVisibility(View.GONE);
				weatherStyleSetting.setVisibility(View.GONE);
			} else {
				// Installing succeeded, so the preference is turned on and the provider
				// registered, the same as in refreshWeatherState.
				ScreenLockHelper.setWeatherEnabled(getApplicationContext(), true);
				weatherMonitor.register(weatherProvider);
				chooseCity.setVisibility(View.VISIBLE);
				// 时钟插件肯定是已安装了，那么如果默认有设定城市应该显示
				if (StringUtils.isNotEmpty(WeatherUpdater.cityName)) {
					weatherStyleSetting.setVisibility(View.VISIBLE);
				}
				weatherSwitch.setChecked(true);
			}
			break;
		case 221:
			// Request 221 returns a City in the default_city extra.
			if (resultCode == RESULT_OK) {
				try {
					// A null intent, a missing extra or a value of another type throws here, and
					// the catch below clears the city.
					WeatherUpdater.cityName = ((City) data.getSerializableExtra("default_city")).getName();
					weatherCityText2.setText(WeatherUpdater.cityName);
					//设定好城市的名称要显示设置按钮
					weatherStyleSetting.setVisibility(View.VISIBLE);
				} catch (Exception e1) {
					// The city is cleared and the default summary shown, so the style row hides
					// again.
					WeatherUpdater.cityName = null;
					weatherCityText2.setText(R.string.screen_lock_weather_city_summary);
					weatherStyleSetting.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

	private void showWeatherInstallDialog(View view, boolean checked) {
		WeatherDialogClickListener dialogClickListener = new WeatherDialogClickListener(this, view, checked);
		// One listener instance handles both buttons, and is given the view and checked state that
		// raised the dialog.
		ScreenLockHelper.createDialogWithNeutral(FloatViewSettingActivity.this, FloatViewSettingActivity.this
				.getString(R.string.application_name), FloatViewSettingActivity.this
				.getString(R.string.screenlock_support_install_weather),
				FloatViewSettingActivity.this.getString(R.string.theme_ok), dialogClickListener,
				FloatViewSettingActivity.this.getString(R.string.theme_cancel), dialogClickListener);
	}

	/**
	 * 请求获取时钟插件下载地址
	 */
	private void requestWeatherDownload() {
		// Skips the fetch while the plugin download is already in progress.
		boolean pendingDown = pendingDownloads.contains("net.renrira.launcher.widget.clockweather");
		if(!pendingDown){
			WeatherMessageHandler handler = new WeatherMessageHandler(FloatViewSettingActivity.this);
			new WeatherFetchThread(FloatViewSettingActivity.this,handler).start();
		}
	}

	/**
	 * 下载天气插件
	 *
	 * @param downUrl
	 *            下载地址
	 */
	private void downloadWeather(String downUrl,String md5) {
		boolean pendingNormal = pendingDownloads.contains("net.renrira.launcher.widget.clockweather");
		if(!pendingNormal){
			// With no external storage, a dialog is shown, the switch and preference are turned
			// off, and the method returns before anything is marked pending.
			if (!ScreenLockHelper.isExternalStorageMounted()) {
				ScreenLockHelper.createDialog(FloatViewSettingActivity.this, FloatViewSettingActivity.this.getString(R.string.screenlock_sdcardmissing_title),
				FloatViewSettingActivity.this.getString(R.string.screenlock_sdcardmissing_message),
				FloatViewSettingActivity.this.getString(android.R.string.ok), new WeatherSdcardMissingListener(
				FloatViewSettingActivity.this));
				weatherSwitch.setChecked(false);
				ScreenLockHelper.setWeatherEnabled(getApplicationContext(), false);
				return;
			}

			//specify the name of the apk
			File apkFileName = new File(LockerFiles.appDownloadDir + "net.renrira.launcher.widget.clockweather");
			// The parent folder is created so that DownloadManager can write the temp file into
			// it.
			if (!apkFileName.getParentFile().exists()) {
				apkFileName.getParentFile().mkdirs();
			}
			// The download goes to a file with the .apk-temp suffix; installDownloadedWeather
			// later renames it to the name without the suffix.
			File downloadedFile = new File(LockerFiles.appDownloadDir + "net.renrira.launcher.widget.clockweather.apk-temp");

			Log.i("FloatViewSetting", "Downloading file from " + downUrl);

			// The name is marked pending before the download starts, so a second call made during
			// the download does nothing.
			pendingDownloads.add("net.renrira.launcher.widget.clockweather");
			DownloadManager manager = DownloadManager.getInstance();
			//开始下载
			manager.start(downUrl, downloadedFile.getAbsolutePath(), "WETHER",md5);
			// Starts NotificationCenter with the URL and title, so it can report progress for this
			// download.
			Intent intent = new Intent(FloatViewSettingActivity.this, NotificationCenter.class);
			intent.putExtra("ACTION_TYPE", 2);
			intent.putExtra("url", downUrl);
			intent.putExtra("theme_name", FloatViewSettingActivity.this.getString(R.string.screenlock_download_weatherwidget_title));
			intent.putExtra("UniqueMethod", false);
			intent.putExtra("weather_down", "weather");
			FloatViewSettingActivity.this.startService(intent);
			manager.addListener(downUrl, new FloatViewCallback(FloatViewSettingActivity.this, null), 2);
		}
	}

	private void sendDownloadResult(long bytesWritten, long totalSize, int responseCode,
			boolean canResume) {
		Message msg = new Message();
		Bundle data = new Bundle();
		// Only -1 and -100 clear the pending mark, and they map to messages 217 and 216. Any other
		// code sends a message with what left at 0 and keeps the download marked pending.
		if (responseCode == -1) {
			pendingDownloads.remove("net.renrira.launcher.widget.clockweather");
			msg.what = 217;
		} else if (responseCode == -100) {
			pendingDownloads.remove("net.renrira.launcher.widget.clockweather");
			msg.what = 216;
		}
		msg.setData(data);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	private void installDownloadedWeather() {
		File downloadedFile = new File(LockerFiles.appDownloadDir + "net.renrira.launcher.widget.clockweather.apk-temp");
		File destinationFile = new File(LockerFiles.appDownloadDir + "net.renrira.launcher.widget.clockweather");
		// Runs only if the temp file exists; otherwise the missing file is logged.
		if (downloadedFile.exists()) {
			downloadedFile.renameTo(destinationFile);
			// The installer opens only when the plugin is not already available, using request
			// code 218 so that onActivityResult handles the return.
			if (!WeatherSubject.isWeatherAvailable(this.getApplicationContext())) {
				ScreenLockHelper.installApk(this, destinationFile, 218);
			}
		} else {
			Log.e("DownloadWeather", "download error");
		}
	}
	private void promptInstallWeather() {
		// Uses the already-renamed file name, without the temp suffix.
		File downFile = new File(LockerFiles.appDownloadDir + "net.renrira.launcher.widget.clockweather");
		if (!WeatherSubject.isWeatherAvailable(this.getApplicationContext())) {
			ScreenLockHelper.installApk(this, downFile, 218);
		}
	}
	private void showMusicStyleDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(R.string.setting_music_style_main);
		// Same labels in the same order as showMusicStyle, so the chosen index maps to the same
		// label in both places.
		String[] items = new String[] { getString(R.string.music_mode_commend), getString(R.string.music_mode_standby), getString(R.string.music_mode_luncher) };
		int checkedItem = AppSettings.getMusicPlayMode(getApplicationContext(), 0);
		builder.setItems(items, checkedItem, new LauncherDownloadDialogListener2(this));
		builder.create().show();
	}

	private void showMusicStyle(int checkedItem) {
		String[] itemTemps = new String[] { getString(R.string.music_mode_commend), getString(R.string.music_mode_standby),
				getString(R.string.music_mode_luncher) };
		// An index outside 0..2 falls back to the first label; for example, 5 or -1 shows
		// music_mode_commend.
		if (checkedItem >= 0 && checkedItem < itemTemps.length) {
			musicStyleSummary.setText(itemTemps[checkedItem]);
		} else {
			musicStyleSummary.setText(R.string.music_mode_commend);
		}
	}
}
