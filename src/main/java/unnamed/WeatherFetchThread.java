/*
 * Background thread that asks ScreenLockHelper.checkUpgrade for the weather package's download
 * result and reports to the given handler. It sends message 219 with the result as obj on success,
 * and 220 when the result is null or the check throws.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class WeatherFetchThread extends Thread {
	final FloatViewSettingActivity activity;
	final Handler handler;

    public WeatherFetchThread(FloatViewSettingActivity activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
	public void run() {
		DownloadResult result;
		try {
			result = ScreenLockHelper.checkUpgrade(activity.getApplicationContext(), "net.renrira.launcher.widget.clockweather", 0, "102168");
			if (result != null) {
                Message.obtain(handler,
                        219,
                        result).sendToTarget();
			} else {
				Message.obtain(handler,
						220)
						.sendToTarget();
			}
		} catch (Exception e) {
			// Any exception maps to the same 220 message as a null result, so the receiver sees a
			// single failure path.
			Message.obtain(handler,
					220)
					.sendToTarget();
		}
	}
}
