/*
 * Confirm-button handler for the apply dialog. On click it first applies the activity's current
 * theme data through LocalPreviewActivity.applyTheme, then dismisses the dialog it was built with.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

public class ApplyClickListener implements View.OnClickListener {

    final LocalPreviewActivity activity;

    final ConfirmDialog dialog;

    public ApplyClickListener(LocalPreviewActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LocalPreviewActivity.applyTheme(activity, LocalPreviewActivity.getThemeData(activity));
        dialog.dismiss();
    }
}
