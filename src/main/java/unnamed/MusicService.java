package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.qihoo360.launcher.component.musicplayer.MusicPlayingInfo;

/**
 * The launcher's music player service (bound by MusicPlayerAgency, music mode 2).
 */
public interface MusicService extends IInterface {
	MusicPlayingInfo getPlayingInfo() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void stop() throws RemoteException;

	void next() throws RemoteException;

	void previous() throws RemoteException;

	/**
	 * The callback hears of track and state changes until unregisterCallback with the same id.
	 */
	void registerCallback(BaseMusicPlayerCallback callback, int id) throws RemoteException;

	void unregisterCallback(int id) throws RemoteException;
}
