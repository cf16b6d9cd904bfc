package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the upgrade server for a launcher newer than the installed one (version 0 when absent) off
 * the main thread, then hands the answer to its task on the main thread.
 */
public class UpdateCheckThread extends Thread {

	static final String LAUNCHER_PACKAGE = "com.qihoo360.launcher";

	final Context context;
	final UpdateCheckTask task;

	public UpdateCheckThread(Context context, UpdateCheckTask task) {
		this.context = context;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.result = ScreenLockHelper.checkUpgrade(context, LAUNCHER_PACKAGE,
					ScreenLockHelper.getVersionCode(context, LAUNCHER_PACKAGE), SystemInfoMonitor.getCustomerId());
		} catch (Exception e) {
			// An unreachable server or an error status leaves no result.
			task.result = null;
		}
		new Handler(Looper.getMainLooper()).post(task);
	}
}
