/*
 * Cancel-button handler for the rating dialog. Any click only dismisses the dialog, so no score is
 * posted and nothing else changes.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final RateThemeClickListener owner;
    CancelDismissListener(RateThemeClickListener owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
