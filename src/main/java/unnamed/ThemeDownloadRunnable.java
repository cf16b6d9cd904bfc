package unnamed;

import com.qihoo360.launcher.screenlock.core.ThemeDisplayActivity;

/**
 * Network check before a theme download on the theme display screen: with a network the download
 * starts in the progress panel, without one a network error is shown.
 */
public class ThemeDownloadRunnable implements ProgressListener {
    final ThemeDisplayActivity activity;
    final Object theme;

    public ThemeDownloadRunnable(ThemeDisplayActivity activity, Object theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void onStart() {
        ThemeDisplayActivity.getInstaller(activity).begin(ThemeDisplayActivity.getProgressTracker(activity),
                theme, ThemeDisplayActivity.getDownloadTask(activity));
    }

    @Override
    public void onProgress(int state) {
    }

    @Override
    public void onFinish() {
        ToastHelper.showNetworkError();
    }
}
