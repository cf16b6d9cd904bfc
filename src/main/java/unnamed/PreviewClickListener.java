/*
 * Opens the text shadow dialog when its view is clicked, by passing the stored
 * TextStyleSettingActivity to that activity's static shadow dialog helper.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * On-click listener that opens the text shadow dialog.
 *
 */
public class PreviewClickListener implements View.OnClickListener {

    final TextStyleSettingActivity activity;
    public PreviewClickListener(TextStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextStyleSettingActivity.showTextShadowDialogFromStatic(activity);
    }

}
