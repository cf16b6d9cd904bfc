/*
 * Cancel callback for the music-mode dialog. It holds its owning click listener but does nothing
 * when the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

class MusicModeCancelListener implements DialogInterface.OnCancelListener {
    final MusicModeClickListener owner;

    MusicModeCancelListener( MusicModeClickListener l )
    {
        owner = l;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // nothing
    }
}
