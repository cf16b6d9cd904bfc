/*
 * Abstract callback for player events: a Binder whose subclasses implement one method per event.
 * Nothing here calls them or holds state.
 */
package unnamed;

import android.os.Binder;

/**
 * Callback the music player service calls on track and state changes.
 */
public abstract class BaseMusicPlayerCallback extends Binder {
	public abstract void onError(int op);

	public abstract void onPlayStop();

	public abstract void onPlayComplete();

	public abstract void onPlaylistChanged();

	public abstract void onPlayModeChanged(int mode);

	/**
	 * Reports which list is playing, the track's type and whether playback runs or paused, all in
	 * one call.
	 */
	public abstract void onPlayStartOrPause(long playingListId, String trackMimeType, boolean isPlaying);

	public abstract void onPlayStart(String path, String albumName, long albumId, String trackName, String artistName);
}
