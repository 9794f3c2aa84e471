/*
 * Album extras are always written; a track id then adds the track extras carrying autoPlay, and
 * without a track id autoPlay is written as playing the album once it loads.
 */
package com.zentevio.album;

import android.content.Intent;

import com.zentevio.activity.AlbumActivity;

/**
 * Writes an album screen's parameters into an intent as the extras that AlbumActivity reads.
 */
public final class AlbumIntentExtras {

    private AlbumIntentExtras() {
    }

    public static void putDetailsParams(Intent intent, AlbumDetailsParams params) {
        AlbumActivity.putAlbumExtras(intent, params.getAlbumId(), params.getAlbumName(), params.isInLibrary(),
                params.isFromDownloads());
        if (params.getTrackId() != null) {
            AlbumActivity.putTrackExtras(intent, params.getTrackId(), params.isInLibrary(), params.getAutoPlay());
        } else {
            AlbumActivity.withPlayAlbumOnLoad(intent, params.getAutoPlay());
        }
    }
}
