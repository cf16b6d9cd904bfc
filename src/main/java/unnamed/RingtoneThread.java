/*
 * Plays the configured ringtone on its own thread, and only when the settings return a non-null
 * URI. On devices whose model string contains one fixed token, it plays through a MediaPlayer on
 * the ring stream, which releases itself on completion. Elsewhere it plays through a Ringtone, and
 * a RingtoneStopThread stops that Ringtone after ten seconds. Any exception, including one from a
 * failed lookup, is caught and logged.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.qihoo360.launcher.screenlock.RRLSApplication;

// 响铃
final class RingtoneThread extends Thread {
    @Override
    public void run() {
        try {
            // 先找到铃声的URI
            String uri = AppSettings.getRingtoneSettings(RRLSApplication.getAppContext());
            if (uri != null) {
                // The model is lowercased before the check, so the token matches in any letter
                // case.
                if (android.os.Build.MODEL.toLowerCase().contains("c8500")) {
                    MediaPlayer player = new MediaPlayer();
                    try {
                        player.setDataSource(RRLSApplication.getAppContext(), Uri.parse(uri));
                        player.setAudioStreamType(AudioManager.STREAM_RING);
                        player.setLooping(false);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        // The synchronous prepare blocks this worker thread rather than the caller
                        // of playRingtone.
                        player.prepare();
                        player.start();
                    } catch (Exception e) {
                        player.release();
                        // The player is released before rethrowing so a failed setup leaves no
                        // open MediaPlayer; the outer catch then logs.
                        throw e;
                    }
                } else {
                    Ringtone mRingtone = RingtoneManager.getRingtone(RRLSApplication.getAppContext(), Uri.parse(uri));
                    mRingtone.play();

                    // A Ringtone has no self-release hook here, so a separate thread caps its
                    // playback.
                    Thread t = new RingtoneStopThread(this, mRingtone);
                    t.start();
                }
            }
        } catch (Exception e) {
            android.util.Log.e("TAG", "In playRingtone has a InterruptedException.");
        }
    }
}
