package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the music player service's binder. The service is reached in its local form: a binder
 * from another process gives null, and music mode 2 then sends nothing.
 */
public abstract class MusicPlayerServiceStub extends Binder implements MusicService {
	static final String DESCRIPTOR = "com.qihoo360.launcher.component.musicplayer.MusicPlayerService";

	public MusicPlayerServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static MusicService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
		return localInterface instanceof MusicService ? (MusicService) localInterface : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
