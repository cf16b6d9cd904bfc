/*
 * Handler for the messages InfoLoaderThread posts: 401 passes the result's url and checksum to
 * LockHomeKeyActivity.accessDownloadSingleLauncher, and 402 shows a long toast saying the
 * connection check failed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.core.LockHomeKeyActivity;

public class LockHomeKeyHandler extends Handler {

    final LockHomeKeyActivity activity;

    public LockHomeKeyHandler(LockHomeKeyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        // info loaded: pass url and checksum to the activity
        case 401:
            // msg.obj must be a non-null DownloadResult here; the loader posts 401 only with one.
            DownloadResult info = (DownloadResult) msg.obj;
            LockHomeKeyActivity.accessDownloadSingleLauncher(activity, info.getUrl(), info.getChecksum());
            break;

        case 402:
            Toast.makeText(activity.getApplicationContext(),
                    R.string.download_checking_connection_failed, Toast.LENGTH_LONG).show();
            break;

        default:
            break;
        }
    }

}
