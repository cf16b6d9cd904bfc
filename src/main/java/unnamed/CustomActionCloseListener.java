package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.CustomActionActivity;

/**
 * The app bar's return button on the custom action list: closes it without a result.
 */
public class CustomActionCloseListener implements View.OnClickListener {
    final CustomActionActivity activity;

    public CustomActionCloseListener(CustomActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
