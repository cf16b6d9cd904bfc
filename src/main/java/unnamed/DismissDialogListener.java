/*
 * Button handler for the notice shown when the theme's rtz file is missing. Clicking OK only
 * dismisses that dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RateThemeClickListener owner;
    DismissDialogListener(RateThemeClickListener owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
