/*
 * Positive-button callback for the music-mode dialog. It keeps its owning click listener and takes
 * no action when pressed.
 */
package unnamed;

import android.content.DialogInterface;

class MusicModeOkListener implements DialogInterface.OnClickListener {

    final MusicModeClickListener owner;

    MusicModeOkListener( MusicModeClickListener l )
    {
        owner = l;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // nothing
    }
}
