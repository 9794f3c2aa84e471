package com.zentevio.artist;

import android.content.Intent;

import com.zentevio.activity.ArtistActivity;

/**
 * Writes an artist screen's parameters into an intent as the extras that ArtistActivity reads.
 */
public final class ArtistIntentExtras {

    private ArtistIntentExtras() {
    }

    public static void putDetailsParams(Intent intent, ArtistDetailsParams params) {
        ArtistActivity.AutoPlaybackType autoPlayback = params.getAutoPlaybackAction() == AutoPlaybackAction.LIBRARY_TRACKS
                ? ArtistActivity.AutoPlaybackType.LIBRARY_TRACKS : null;
        ArtistActivity.putArtistExtras(intent, params.getArtistId(), params.getArtistName(), params.isInLibrary(),
                params.isOfflineMode(), autoPlayback);
    }
}
