/*
 * Plays the unlock sound on its own thread, but only when the settings return a non-null ringtone
 * URI. Devices whose model string contains either of two tokens use a MediaPlayer built from the
 * bundled unlock resource, which releases itself on completion. Other devices play a Ringtone that
 * an UnlockSoundStopThread stops after ten seconds. Any exception is logged and printed.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.qihoo360.launcher.screenlock.R;
import com.qihoo360.launcher.screenlock.RRLSApplication;

public final class UnlockSoundThread extends Thread {
    @Override
    public void run() {
        try {
            // 先找到铃声的URI
            String uri = AppSettings.getRingtoneSettings(RRLSApplication.getAppContext());
            if (uri != null) {
                if (android.os.Build.MODEL.toLowerCase().contains("c8500")
                        || android.os.Build.MODEL.toLowerCase().contains("mb525")) {
                    MediaPlayer player = MediaPlayer.create(RRLSApplication.getAppContext(), R.raw.unlock);
                    // MediaPlayer.create returns an already prepared player; stop followed by
                    // prepare returns it to the prepared state that start requires.
                    player.stop();
                    player.setLooping(false);
                    player.prepare();
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.start();
                } else {
                    // The settings URI only gates playback; here it is replaced by an
                    // android.resource URI built from the app package name and a fixed resource
                    // id.
                    uri = "android.resource://" + ScreenLockApi.getAppPackageName() + "/2131099648";
                    Uri spuri = Uri.parse(uri);
                    Ringtone mRingtone = RingtoneManager.getRingtone(RRLSApplication.getAppContext(), spuri);
                    mRingtone.play();

                    Thread t = new UnlockSoundStopThread(this, mRingtone);
                    t.start();
                }
            }
        } catch (Exception e) {
            android.util.Log.e("TAG", "In playRingtone has a InterruptedException.");
            e.printStackTrace();
        }
    }
}
