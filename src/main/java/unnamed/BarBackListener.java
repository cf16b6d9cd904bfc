package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.core.ThemeDisplayActivity;

/**
 * The application bar's return button does what Back does on the theme display screen.
 */
public class BarBackListener implements View.OnClickListener {
    final ThemeDisplayActivity activity;

    public BarBackListener(ThemeDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
