/*
 * Plays one sound file on its own thread through the shared ScreenActions.player. Under playerLock
 * it releases any previous player, creates a new one and feeds it the file's descriptor. It then
 * starts asynchronous preparation, and PlayerPreparedListener starts playback once that finishes.
 * The open FileInputStream is handed to the completion and error listeners so the stream outlives
 * this thread.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

final class FilePlayerThread extends Thread {
    final String path;

    FilePlayerThread(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        try {
            // ScreenActions.player is shared static state, so replacing it is done under
            // playerLock.
            synchronized (ScreenActions.playerLock) {
                ScreenActions.releasePlayer();
                ScreenActions.player = new MediaPlayer();
                FileInputStream fis = new FileInputStream(path);
                try {
                    ScreenActions.player.setDataSource(fis.getFD());
                } catch (IOException | RuntimeException e) {
                    fis.close();
                    throw e;
                }
                // The player is rechecked because releasePlayer can set the shared field to null.
                if (ScreenActions.player != null) {
                    ScreenActions.player.setOnPreparedListener(new PlayerPreparedListener(this));
                    ScreenActions.player.setOnCompletionListener(new PlayerCompletionListener(this, fis));
                    ScreenActions.player.setOnErrorListener(new PlayerErrorListener(this, fis));
                    // prepareAsync returns at once, so the thread can end while preparation
                    // continues.
                    ScreenActions.player.prepareAsync();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
