package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * On-click listener that closes the activity.
 *
 */
public class TextStyleReturnClickListener implements View.OnClickListener {

    final TextStyleSettingActivity activity;

    public TextStyleReturnClickListener(TextStyleSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the text style activity; nothing is written here.
     */
    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
