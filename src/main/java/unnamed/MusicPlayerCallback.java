/*
 * Callback that the remote music service calls on playback events; only the start and
 * start-or-pause events are acted on. Both send a message with what 105 to the agency's handler.
 * It carries a playing flag and, when playing, artist, album and track strings, which is the same
 * shape MusicServiceConnection sends on connect.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.qihoo360.launcher.component.musicplayer.MusicPlayingInfo;
import com.qihoo360.launcher.screenlock.LockScreenService;

class MusicPlayerCallback extends BaseMusicPlayerCallback {

    final MusicPlayerAgency agency;

    MusicPlayerCallback(MusicPlayerAgency agency) {
        this.agency = agency;

    }

    @Override
    public void onError(int op) {

    }

    @Override
    public void onPlayStop() {
        // do nothing
    }

    @Override
    public void onPlayComplete() {
        // do nothing
    }

    @Override
    public void onPlaylistChanged() {
        // do nothing
    }

    @Override
    public void onPlayModeChanged(int op) {
        // do nothing
    }

    @Override
    public void onPlayStartOrPause(long playingListId, String trackMimeType, boolean isplaying) {
        // Without a connected service no message is sent; only the log line runs.
        if (MusicController.musicService != null) {
            try {
                MusicPlayingInfo musicPlayingInfo;
                // Track details come from the service, because this event's arguments carry only
                // the playing flag, list id and mime type.
                musicPlayingInfo = MusicController.musicService.getPlayingInfo();
                Message message = new Message();
                message.what = 105;
                Bundle data = LockScreenService.ensureSharedBundle();
                data.putBoolean("playing", isplaying);
                // When paused, only the flag is put; artist, album and track are put only while
                // playing.
                if (isplaying) {
                    data.putString("artist", musicPlayingInfo.artist);
                    data.putString("album", musicPlayingInfo.album);
                    data.putString("track", musicPlayingInfo.track);
                }

                message.setData(data);
                agency.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.v("MusicFloatView_wf", "onPlayStartOrPause");
    }

    @Override
    public void onPlayStart(String path, String albumName, long albumId, String trackName, String
        artistName) {
        // Unlike onPlayStartOrPause, this uses the names passed in and needs no service
        // connection.
        Message message = new Message();
        message.what = 105;

        Bundle data = LockScreenService.ensureSharedBundle();
        data.putBoolean("playing", true);
        data.putString("artist", artistName);
        data.putString("album", albumName);
        data.putString("track", trackName);
        message.setData(data);
        agency.handler.sendMessage(message);
        Log.v("MusicFloatView_wf", "onPlayStart");
    }

}
