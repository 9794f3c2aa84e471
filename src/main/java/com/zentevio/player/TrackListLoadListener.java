package com.zentevio.player;

import com.zentevio.player.loader.TrackListLoadResult;

/**
 * Hears the PlayerController's loading of a context's tracks: loading, failed or loaded.
 */
public interface TrackListLoadListener {

    void onTrackListLoadingStateChanged(TrackListLoadResult.State state);
}
