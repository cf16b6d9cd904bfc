/*
 * ServiceConnection for the remote music player. On connect, it stores the service interface in
 * MusicController.musicService, registers the agency's callback, and sends an initial state
 * message with what 105 to the agency's handler. On disconnect, it clears the static field so a
 * later bind() can connect again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.qihoo360.launcher.component.musicplayer.MusicPlayingInfo;
import com.qihoo360.launcher.screenlock.LockScreenService;

/**
 * 绑定和关闭远程音乐播放服务直接调用的方法。 MusicPlayerAgency
 * 
 */
class MusicServiceConnection implements ServiceConnection {

    final MusicPlayerAgency agency;

    MusicServiceConnection(MusicPlayerAgency agency) {
        this.agency = agency;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("MusicFloatView_wf", "MusicPlayerAgency remote Service Disconnected");
        MusicController.musicService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("MusicFloatView_wf", "MusicPlayerAgency remote Service Connected");
        // The field is set before registering, so it stays set even if registerCallback throws.
        MusicController.musicService = MusicPlayerServiceStub.asInterface(service);
        try {
            // 999 pairs this registration with the unregisterCallback call in
            // MusicPlayerAgency.unbind.
            MusicController.musicService.registerCallback(agency.callback, 999);
            try {
                MusicPlayingInfo musicPlayingInfo = MusicController.musicService.getPlayingInfo();// 获取当前播放音乐信息

                Message message = new Message();
                message.what = 105;
                Bundle data = LockScreenService.ensureSharedBundle();

                AudioManager audioManager = (AudioManager) agency.context.getSystemService(Context.AUDIO_SERVICE);
                boolean ismusicActive = audioManager != null ? audioManager.isMusicActive() : false;
                // When audio is active but the service's playState is neither 1 nor 2,
                // MusicController is switched to mode 0 and only playing=true is sent, with no
                // track names. For example, active music with playState 0 takes this branch, while
                // playState 2 goes to the else branch and reports playing=false.
                if (ismusicActive&&musicPlayingInfo.playState != 1
                        && musicPlayingInfo.playState != 2) {
                    Log.d("MusicFloatView_wf", "MusicPlayerAgency fall back to default mode");
                    MusicController.setMode(0);
                    data.putBoolean("playing", true);
                    message.setData(data);
                    agency.handler.sendMessage(message);
                } else {
                    // Only playState 1 counts as playing here.
                    data.putBoolean("playing", musicPlayingInfo.playState == 1);
                    data.putString("artist", musicPlayingInfo.artist);
                    data.putString("album", musicPlayingInfo.album);
                    data.putString("track", musicPlayingInfo.track);
                    message.setData(data);

                    agency.handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("MusicFloatView_wf", "MusicPlayerAgency addMusicPlayerCallback fail ", e);
        }
    }
}
