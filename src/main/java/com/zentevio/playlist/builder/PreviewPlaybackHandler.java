/*
 * Keeps track of which adapter position's track the sample player is previewing, and plays or
 * pauses previews for list rows. If the same position and track id are tapped again,
 * togglePlayback switches between play and pause. Otherwise it loads the new track, records its
 * position and starts playback. As a lifecycle observer it pauses when the owner pauses, and
 * clears the player and position when the owner is destroyed.
 */
package com.zentevio.playlist.builder;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zentevio.content.Track;
import com.zentevio.player.sample.SamplePlayer;

public class PreviewPlaybackHandler implements DefaultLifecycleObserver {

	private final Context context;
	private final SamplePlayer player;
	/**
	 * -1 means no row is selected. reset puts it back to -1.
	 */
	private int currentIndex = -1;
	/**
	 * Overrides every public method with a no-op or fixed answer, so its null context and player
	 * are never used. onPause and onDestroy reach only the overridden methods.
	 */
	public static PreviewPlaybackHandler NO_OP = new PreviewPlaybackHandler(null, null) {
		@Override
		public void startPlayback() {}
		@Override
		public void togglePlayback(Track track, int adapterPosition) {}
		@Override
		public boolean isPlayingAt(int adapterPosition) {return false;}
		@Override
		public boolean isPlayingTrack(Track track) {return false;}
		@Override
		public void pausePlayback() {}
		@Override
		public boolean isIdleAt(int adapterPosition) {return true;}
		@Override
		public void reset() {}
	};

	public PreviewPlaybackHandler(Context context, SamplePlayer player) {
		this.context = context;
		this.player = player;
	}

	public boolean isPlayingAt(int adapterPosition) {
		return player.isPlaying() && currentIndex == adapterPosition;
	}

	public boolean isIdleAt(int adapterPosition) {
		// Example: if position 3 is loaded and paused, isIdleAt(3) is false and isIdleAt(2) is
		// true.
		return currentIndex != adapterPosition || !(player.isPlaying() || player.isPaused());
	}

	public boolean isPlayingTrack(Track track) {
		return player.getTrack() != null
				&& player.getTrack().getId() != null
				&& player.getTrack().getId().equals(track.getId())
				&& player.isPlaying()
				&& !player.isPaused();
	}

	public void togglePlayback(Track track, int adapterPosition) {
		// Both the position and the track id must match. The same track tapped at a different
		// position is reloaded and played from that position.
		if (currentIndex == adapterPosition && isSameTrack(track)) {
			togglePlayPause();
		} else {
			player.setTrack(track);
			currentIndex = adapterPosition;
			startPlayback();
		}
	}

	private boolean isSameTrack(Track track) {
		Track currentTrack = player.getTrack();
		if (currentTrack != null
				&& currentTrack.getId() != null
				&& track != null
				&& track.getId() != null) {
			return currentTrack.getId().equals(track.getId());
		}
		return false;
	}

	private void togglePlayPause() {
		if (player.isPlaying()) {
			pausePlayback();
		} else {
			startPlayback();
		}
	}

	public void startPlayback() {
		player.play(context);
	}

	public void pausePlayback() {
		// A pause is sent only while the player is playing, so pausing an idle player does
		// nothing.
		if (player.isPlaying()) {
			player.pause();
		}
	}

	public void reset() {
		currentIndex = -1;
		player.clear();
	}

	@Override
	public void onPause(LifecycleOwner owner) {
		pausePlayback();
	}

	@Override
	public void onDestroy(LifecycleOwner owner) {
		reset();
	}
}
