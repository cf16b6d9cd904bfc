/*
 * Inflates a panel with track and artist texts and previous, play and next buttons, each tap
 * forwarding to MusicController with the construction context, then registers with the
 * FloatViewManager. What is shown changes only in updateMusic; a tap does not touch the display
 * itself, so the play icon follows the state reported back, not the tap.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.launcher.screenlock.R;

/**
 * 音乐浮动窗口: the playing track and previous, play/pause and next through MusicController.
 */
public class MusicFloatView extends FloatWindow {
	private LinearLayout contentView;
	private TextView trackText;
	private TextView artistText;
	private ImageView playButton;

	/**
	 * The context is final because the three click listeners use it.
	 */
	public MusicFloatView(final Context context, FloatViewManager floatViewManager) {
		super(context, "music_float_view", floatViewManager);
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.float_music_view, null);
		trackText = (TextView) contentView.findViewById(R.id.music_track);
		artistText = (TextView) contentView.findViewById(R.id.music_artist);
		playButton = (ImageView) contentView.findViewById(R.id.music_play);
		contentView.findViewById(R.id.music_prev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MusicController.previous(context);
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MusicController.togglePlayback(context);
			}
		});
		contentView.findViewById(R.id.music_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MusicController.next(context);
			}
		});
		setIconResource(R.drawable.icon_music);
		super.addContentView(contentView);
		floatViewManager.registerView(this);
	}

	/**
	 * Takes the message-105 bundle: playing, artist, album, track.
	 */
	public void updateMusic(Bundle bundle) {
		// A bundle without playing counts as stopped and shows the play icon.
		boolean playing = bundle.getBoolean("playing", false);
		// Texts change only when track is present, so a state-only bundle keeps the last track and
		// artist; a track with no artist sets the artist to null, shown as empty.
		if (bundle.containsKey("track")) {
			trackText.setText(bundle.getString("track"));
			artistText.setText(bundle.getString("artist"));
		}
		// While playing the button shows pause; otherwise it shows play.
		playButton.setImageResource(playing ? R.drawable.music_pause : R.drawable.music_play);
	}

	@Override
	public void onShowExpanded() {
	}

	@Override
	public void onShowIcon() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRelease() {
	}
}
