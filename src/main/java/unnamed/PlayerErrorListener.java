/*
 * On a playback error, releases the shared player and closes the file stream opened by
 * FilePlayerThread; a failure to close is only printed.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final FilePlayerThread playerThread;
    final FileInputStream fis;

    PlayerErrorListener(FilePlayerThread filePlayerThread, FileInputStream fileInputStream) {
        playerThread = filePlayerThread;
        fis = fileInputStream;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ScreenActions.releasePlayer();
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returning false tells MediaPlayer the error was not handled, so the completion listener
        // is called as well.
        return false;
    }
}
