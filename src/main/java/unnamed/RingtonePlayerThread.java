/*
 * Thread that plays the ringtone URI from AppSettings.getRingtoneSettings and does nothing when
 * that URI is null. Devices whose model contains "c8500" play it once through a MediaPlayer on the
 * ring stream, which releases itself on completion. All other devices play it through
 * RingtoneManager and start a RingtoneStopperThread. Any exception ends the run with a log line.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.qihoo360.launcher.screenlock.core.LockScreenActivity;

/**
 * Class: RingtonePlayerThread
 * play the configured ringtone on another thread.
 * 
 * a ringtone played through RingtoneManager is stopped after 10 seconds.
 */
public class RingtonePlayerThread extends Thread {
    final LockScreenActivity activity;

    public RingtonePlayerThread(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String uriStr = AppSettings.getRingtoneSettings(activity.getApplicationContext());
            if (uriStr != null) {
                // The model match ignores case, since the model string is lowercased first.
                if (Build.MODEL.toLowerCase().contains("c8500")) { 
                    MediaPlayer mMediaPlayer = new MediaPlayer();
                    try {
                        mMediaPlayer.setDataSource(activity.getApplicationContext(), Uri.parse(uriStr));
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                        mMediaPlayer.setLooping(false);
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        // prepare is synchronous, so this thread blocks until the source is ready;
                        // start then returns at once.
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                    } catch (Exception e) {
                        // On failure the player is released before the exception is rethrown, and
                        // the outer catch logs it.
                        mMediaPlayer.release();
                        throw e;
                    }
                } else {
                    Uri uri = Uri.parse(uriStr);
                    Ringtone player = RingtoneManager.getRingtone(activity.getApplicationContext(), uri);
                    // play returns immediately; the stopper thread ends playback later.
                    player.play();

                    Thread stopper = new RingtoneStopperThread(RingtonePlayerThread.this, player);
                    stopper.start();
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "In playRingtone has a InterruptedException.");
        }
    }
}
