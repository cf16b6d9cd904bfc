package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.ThemeDisplayActivity;

/**
 * Left button of the theme display screen: downloads the shown theme.
 */
public class PreviewLeftListener implements View.OnClickListener {
    final ThemeDisplayActivity activity;
    final Object detail;

    public PreviewLeftListener(ThemeDisplayActivity activity, Object detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        activity.downloadTheme(detail);
    }
}
