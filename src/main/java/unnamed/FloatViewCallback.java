/*
 * Forwards download progress to the float-view settings screen. Each progress event passes the
 * current size, total size and status to sendDownloadResult with a final flag of false; the URL
 * and path are not used.
 */
package unnamed;

import com.qihoo360.launcher.screenlock.center.settings.FloatViewSettingActivity;

public class FloatViewCallback implements DownloadListener {
    final FloatViewSettingActivity activity;
    private FloatViewCallback(FloatViewSettingActivity fvsa) {
        activity = fvsa;
    }

    public FloatViewCallback(FloatViewSettingActivity fvsa, FloatViewSettingListener ignored) {
        this(fvsa);
    }

    @Override
    public void onProgress(String url, String path,
            long currentSize, long totalSize, int status) {
        FloatViewSettingActivity.sendDownloadResult(activity, currentSize, totalSize, status, false);
    }
}
