/*
 * Starts the shared ScreenActions.player once asynchronous preparation finishes, and skips this
 * when the player was already released and nulled.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final FilePlayerThread playerThread;

    PlayerPreparedListener(FilePlayerThread filePlayerThread) {
        playerThread = filePlayerThread;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (ScreenActions.player != null) {
            ScreenActions.player.start();
        }
    }
}
