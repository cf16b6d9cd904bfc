/*
 * Cleans up after a sound finishes: the shared player is released first, then the stream, if there
 * is one, is closed, and a failure to close is printed rather than thrown.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * When the sound has played: releases the shared player and closes the file stream.
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final FilePlayerThread playerThread;
    final FileInputStream fis;

    /**
     * Both references are stored as given, and the stream is closed only when playback completes.
     */
    PlayerCompletionListener(FilePlayerThread filePlayerThread, FileInputStream fileInputStream) {
        playerThread = filePlayerThread;
        fis = fileInputStream;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ScreenActions.releasePlayer();
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
