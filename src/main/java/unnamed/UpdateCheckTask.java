package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Runs on the main thread once UpdateCheckThread has asked the upgrade server about the launcher:
 * starts the download of the newer launcher, or shows errorMessage when there is none.
 */
public class UpdateCheckTask implements Runnable {

	final Context context;
	final boolean ecommInvocation;
	final int errorMessage;
	DownloadResult result;

	public UpdateCheckTask(Context context, boolean ecommInvocation, int errorMessage) {
		this.context = context;
		this.ecommInvocation = ecommInvocation;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		if (result != null && result.getUrl() != null && result.getUrl().length() > 0) {
			// The checksum travels as the download's post data, which DownloadManager verifies.
			ScreenLockHelper.downloadLauncherApk(context, result.getUrl(), result.getChecksum(), ecommInvocation);
		} else {
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
