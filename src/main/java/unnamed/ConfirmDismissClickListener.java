/*
 * Cancel-side click handler for the confirm dialog. Clicking only dismisses the dialog, so unlike
 * ApplyClickListener no theme is applied and the activity is left as it is.
 */
package unnamed;

import android.view.View;

import com.qihoo360.launcher.screenlock.center.local.LocalPreviewActivity;

public class ConfirmDismissClickListener implements View.OnClickListener {

    final LocalPreviewActivity activity;

    final ConfirmDialog dialog;

    public ConfirmDismissClickListener(LocalPreviewActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
