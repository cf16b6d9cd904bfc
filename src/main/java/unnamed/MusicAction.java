/*
 * Actions a music panel button can trigger: previous track, play, next track and pause.
 */
package unnamed;

public enum MusicAction {
	/**
	 * music action
	 */
	MUSIC_PRE, MUSIC_PLAY, MUSIC_NEXT,MUSIC_PAUSE;
}
