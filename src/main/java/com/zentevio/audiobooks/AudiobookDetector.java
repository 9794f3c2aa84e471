package com.zentevio.audiobooks;

import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;

import audiobooks.AudiobookManager;

/**
 * Tells whether a track is an audiobook's chapter: its album is an audiobook whose chapters have
 * played before (the audiobook manager keeps their positions). Repeat and endless playback don't
 * apply to audiobooks.
 */
public class AudiobookDetector {

    private final AudiobookManager audiobookManager;

    public AudiobookDetector(AudiobookManager audiobookManager) {
        this.audiobookManager = audiobookManager;
    }

    public boolean isEnabled() {
        return audiobookManager != null;
    }

    /** Only album play contexts hold audiobooks. */
    public boolean isAudiobook(Track track, PlayContext playContext) {
        if (track == null || playContext == null) {
            return false;
        }
        PlayContext.Type type = playContext.getType();
        boolean album = type == PlayContext.Type.ALBUM || type == PlayContext.Type.ALBUM_IN_LIBRARY
                || type == PlayContext.Type.ATMOS_ALBUM;
        return album && audiobookManager.hasPlaybackPosition(track.getAlbumId());
    }
}
