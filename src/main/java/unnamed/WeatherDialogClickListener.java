/*
 * Handles the weather install dialog. The positive button looks for an already downloaded weather
 * package on mounted external storage. If the package is there, it posts message 216 to the
 * activity handler and prompts the install; otherwise it requests a download. Other buttons put a
 * CheckBox view back to the checked value given at construction.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

import java.io.File;

public class WeatherDialogClickListener implements DialogInterface.OnClickListener {
	final FloatViewSettingActivity activity;
	final View view;
	final boolean checked;

    public WeatherDialogClickListener(FloatViewSettingActivity activity, View view, boolean checked) {
        this.activity = activity;
        this.view = view;
        this.checked = checked;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            // 检测是否有本地存在的下载天气包，如果存在，直接安装
            boolean isWeatherAvailable = false;
            File pack = new File(LockerFiles.appDownloadDir + "net.renrira.launcher.widget.clockweather");
            if (ScreenLockHelper.isExternalStorageMounted() && pack != null && pack.exists()) {
                // The package counts as available only if a handler exists to receive message 216;
                // with no handler a download is requested instead.
                if (activity.handler != null) {
                    activity.handler.sendEmptyMessage(216);
                    isWeatherAvailable = true;
                }
            }

            if (!isWeatherAvailable) {
                FloatViewSettingActivity.requestWeatherDownload(activity);
            } else {
                FloatViewSettingActivity.promptInstallWeather(activity);
            }
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setChecked(checked);
        }
    }
}
