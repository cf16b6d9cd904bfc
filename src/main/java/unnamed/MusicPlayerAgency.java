/*
 * Connects to the remote music player service and tracks whether it is bound. bind() binds and
 * starts the service only while MusicController.musicService is null. MusicServiceConnection then
 * fills that static field and registers this agency's callback, which forwards playback info to
 * handler. unbind() unregisters the callback, clears the static field and unbinds only when the
 * bound flag is set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

public class MusicPlayerAgency {

    Context context;

    private ServiceConnection connection = new MusicServiceConnection(this);

    private boolean bound;

    Handler handler;

    final BaseMusicPlayerCallback callback = new MusicPlayerCallback(this);

    public MusicPlayerAgency(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    /**
     * 启动并绑定播放器的方法
     */
    public void bind() {
        // A non-null static service reference skips binding entirely.
        if (MusicController.musicService == null) {
            Intent intent = new Intent("com.qihoo360.launcher.musicplayer.action");
            intent.setPackage("com.qihoo360.launcher");
            try {
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // bound records that unbindService has to be called later.
                bound = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(intent);
                Log.d("MusicFloatView_wf", "MusicPlayerAgency bindService called ");
            } catch (Exception e) {
                Log.e("MusicFloatView_wf", "MusicPlayerAgency startPlay Failed to bind remote Service", e);
            }
        }
    }

    /**
     * 解绑
     */
    public void unbind() {
        if (MusicController.musicService != null) {
            try {
                // 999 is the same id that MusicServiceConnection passes to registerCallback.
                MusicController.musicService.unregisterCallback(999);
            } catch (Exception e) {
                Log.d("MusicFloatView_wf", "disConnectMusicPlayer error ", e);
            } finally {
                // Cleared even when unregister throws, so a later bind() can retry.
                MusicController.musicService = null;
            }
        }
        // bound is cleared before unbinding, so repeated unbind() calls do not unbind twice.
        if (bound) {
            bound = false;
            try {
                context.unbindService(connection);
                Log.v("MusicFloatView_wf", "disConnectMusicPlayer done ");
            } catch (Exception e) {
                Log.d("MusicFloatView_wf", "disConnectMusicPlayer error ", e);
            }
        }
    }

}
