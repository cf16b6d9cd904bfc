/*
 * Cancel handler for the restore-defaults confirmation dialog; it does nothing, so every theme
 * setting stays as it was.
 */
package unnamed;

import android.content.DialogInterface;

class CancelRestoreListener implements DialogInterface.OnClickListener {

    final RestoreDefaultsClickListener owner;

    CancelRestoreListener(final RestoreDefaultsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Do nothing
    }
}
