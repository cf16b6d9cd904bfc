package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LauncherMusicPlayer;

/** The lock screen's music commands, by broadcast (mode 1) and through the launcher's player (mode 2). */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void broadcastModeSendsNextAndStop() {
        Application app = RuntimeEnvironment.getApplication();
        MusicController.setMode(1);
        ScreenActions.playNextMusic();
        ScreenActions.stopMusic();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last two broadcasts are read from the end of the list, so any broadcasts sent
        // earlier in the run do not matter.
        assertEquals("com.android.music.musicservicecommand.next", sent.get(sent.size() - 2).getAction());
        assertEquals("stop", sent.get(sent.size() - 1).getStringExtra("command"));
    }

    @Test
    public void launcherPlayerPlaysAndReportsTheTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherMusicPlayer player = new LauncherMusicPlayer(new String[] { "Artist", "Album", "Song A" },
                new String[] { "Artist", "Album", "Song B" });
        // Robolectric hands this player to any bindService call for this action and package, so
        // binding needs no installed player.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.qihoo360.launcher.musicplayer.action").setPackage("com.qihoo360.launcher"),
                new ComponentName("com.qihoo360.launcher", "MusicPlayerService"), player);
        final List<String> tracks = new ArrayList<String>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                tracks.add(msg.getData().getBoolean("playing") + " " + msg.getData().getString("track"));
            }
        };
        MusicController.setMode(2);
        new MusicPlayerAgency(app, handler).bind();
        // Idling delivers the service connection before any command is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Play, then next, moves from Song A to Song B, reported as "true Song B"; afterwards the
        // bound service's playState reads 1.
        ScreenActions.playPauseMusic();
        ScreenActions.playNextMusic();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracks.toString(), tracks.contains("true Song B"));
        assertEquals(1, MusicController.musicService.getPlayingInfo().playState);
    }
}
