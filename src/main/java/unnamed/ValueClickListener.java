/*
 * Forwards a click to SettingThemeActivity with the stored target. Direction -1 calls pickImage,
 * direction 0 calls onImageChanged, and any other direction does nothing.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.SettingThemeActivity;

/**
 * Click listener that forwards the target to the settings activity.
 *
 */
public class ValueClickListener implements View.OnClickListener {

    private int target;
    private int direction;
    final SettingThemeActivity activity;

    public ValueClickListener(SettingThemeActivity activity, int target, int direction) {
        this.activity = activity;
        this.target = target;
        this.direction = direction;
    }

    @Override
    public void onClick(View v) {
        // Both target and direction are fixed at construction, so one listener always takes the
        // same branch.
        if (direction == -1) {
            SettingThemeActivity.pickImage(activity, target);
        } else if (direction == 0) {
            SettingThemeActivity.onImageChanged(activity, target);
        }
    }

}
