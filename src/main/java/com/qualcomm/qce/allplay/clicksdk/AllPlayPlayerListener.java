package com.qualcomm.qce.allplay.clicksdk;

/**
 * Told by {@link AllPlayPlayer} when its zone's state, playlist, item or volume changes, and of its errors.
 */
public interface AllPlayPlayerListener {
	void onPlayerStateChanged(AllPlayPlayer player);

	void onPlaylistChanged(AllPlayPlayer player);

	void onVolumeChanged(AllPlayPlayer player);

	void onVolumeEnabled(AllPlayPlayer player);

	void onPlayBackInterrupted(AllPlayPlayer player);

	void onNowPlayingItemChanged(AllPlayPlayer player);

	void onPlaybackError(AllPlayPlayer player, int index, AllPlayError error, String message);

	void onRequestError(AllPlayPlayer player, AllPlayError error);
}
