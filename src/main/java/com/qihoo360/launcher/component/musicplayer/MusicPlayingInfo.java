/*
 * Carries one int play state and three strings across a Parcel, and both directions must keep the
 * same field order.
 */
package com.qihoo360.launcher.component.musicplayer;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MusicPlayingInfoCreator;

/**
 * What the launcher's music player is playing. playState 1 is playing, 0 paused.
 */
public class MusicPlayingInfo implements Parcelable {
    public int playState;
    public String artist;
    public String album;
    public String track;

    public MusicPlayingInfo(int playState, String artist, String album, String track) {
        this.playState = playState;
        this.artist = artist;
        this.album = album;
        this.track = track;
    }

    public MusicPlayingInfo(Parcel in) {
        // Reads int, artist, album and track in exactly the order writeToParcel writes them, so a
        // change to one side must be made on the other.
        this(in.readInt(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(playState);
        out.writeString(artist);
        out.writeString(album);
        out.writeString(track);
    }

    public static final Parcelable.Creator CREATOR = new MusicPlayingInfoCreator();
}
