/*
 * Opens the alignment choice dialog when its view is clicked. It passes the
 * TextStyleSettingActivity it was built with to that activity's static dialog helper.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.settings.TextStyleSettingActivity;

/**
 * On-click listener that opens the alignment dialog.
 *
 */
public class AlignClickListener implements View.OnClickListener {

    final TextStyleSettingActivity activity;

    public AlignClickListener(TextStyleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextStyleSettingActivity.showAlignDialogFromStatic(activity);
    }

}
