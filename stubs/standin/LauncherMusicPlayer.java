/*
 * Stands in for the launcher's music player service (com.qihoo360.launcher, action
 * "com.qihoo360.launcher.musicplayer.action"), which cannot be had. It plays through the list of
 * tracks it is given (nothing is heard): play/pause/resume/stop/next/previous change its state and
 * tell the registered callbacks as the player does. Tests register it with Robolectric's
 * ShadowApplication for that bind intent.
 */
package standin;

import com.qihoo360.launcher.component.musicplayer.MusicPlayingInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseMusicPlayerCallback;
import unnamed.MusicPlayerServiceStub;

public class LauncherMusicPlayer extends MusicPlayerServiceStub {
	/** Each track: {artist, album, track}. */
	private final String[][] tracks;
	private final Map<Integer, BaseMusicPlayerCallback> callbacks = new LinkedHashMap<Integer, BaseMusicPlayerCallback>();
	private int index = 0;
	/** 1 playing, 0 paused, -1 stopped. */
	private int state = -1;

	public LauncherMusicPlayer(String[]... tracks) {
		this.tracks = tracks;
	}

	@Override
	public MusicPlayingInfo getPlayingInfo() {
		String[] t = tracks[index];
		return new MusicPlayingInfo(state, t[0], t[1], t[2]);
	}

	@Override
	public void play() {
		state = 1;
		String[] t = tracks[index];
		for (BaseMusicPlayerCallback callback : callbacks.values()) {
			callback.onPlayStart("", t[1], index, t[2], t[0]);
		}
	}

	@Override
	public void pause() {
		setPlaying(false);
	}

	@Override
	public void resume() {
		setPlaying(true);
	}

	private void setPlaying(boolean playing) {
		state = playing ? 1 : 0;
		for (BaseMusicPlayerCallback callback : callbacks.values()) {
			callback.onPlayStartOrPause(0, "audio/mpeg", playing);
		}
	}

	@Override
	public void stop() {
		state = -1;
		for (BaseMusicPlayerCallback callback : callbacks.values()) {
			callback.onPlayStop();
		}
	}

	@Override
	public void next() {
		index = (index + 1) % tracks.length;
		play();
	}

	@Override
	public void previous() {
		index = (index + tracks.length - 1) % tracks.length;
		play();
	}

	@Override
	public void registerCallback(BaseMusicPlayerCallback callback, int id) {
		callbacks.put(id, callback);
	}

	@Override
	public void unregisterCallback(int id) {
		callbacks.remove(id);
	}
}
