/*
 * Parcelable creator that rebuilds MusicPlayingInfo objects from a parcel; the untyped interface
 * methods delegate to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo360.launcher.component.musicplayer.MusicPlayingInfo;

public final class MusicPlayingInfoCreator implements Parcelable.Creator{
	
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createArray(size);
	}
	
	public MusicPlayingInfo createInfo(Parcel p) {
		return new MusicPlayingInfo(p);
	}
	
	public MusicPlayingInfo[] createArray(int size) {
		// Every slot of the returned array is null.
		return new MusicPlayingInfo[size];
	}
}
