package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.ThemeDisplayActivity;

/**
 * Middle button of the theme display screen: installs (applies) the downloaded theme.
 */
public class PreviewMiddleListener implements View.OnClickListener {
    final ThemeDisplayActivity activity;
    final Object detail;

    public PreviewMiddleListener(ThemeDisplayActivity activity, Object detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        activity.applyTheme(detail);
    }
}
