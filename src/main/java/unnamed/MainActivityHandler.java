/*
 * Main-thread handler that receives the outcome of the upgrade check run by ThemeDownloadThread2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.center.main.MainScreenLockCenterActivity;

public class MainActivityHandler extends Handler {
    public MainActivityHandler(MainScreenLockCenterActivity a) {
        this.activity = a;
    }

    final MainScreenLockCenterActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 301 carries a DownloadResult, whose URL and checksum are passed to the activity's
        // download request.
        case 301:
            DownloadResult result = (DownloadResult) msg.obj;
            MainScreenLockCenterActivity.requestDownload(activity, result.getUrl(), result.getChecksum());
            break;
        // 302 arrives when the check returned nothing or threw; the user sees a long toast about
        // the failed connection check.
        case 302:
            Toast.makeText(activity.getApplicationContext(),
                    R.string.download_checking_connection_failed,
                    Toast.LENGTH_LONG).show();
            break;
        }
    }
}
