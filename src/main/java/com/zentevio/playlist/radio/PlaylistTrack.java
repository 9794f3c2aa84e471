package com.zentevio.playlist.radio;

import com.zentevio.content.Track;

import java.util.List;

/**
 * A track of a playlist radio: one of the playlist's own, or a suggested (recommended) one.
 */
public class PlaylistTrack {

    public final Track track;
    public final boolean recommended;

    public PlaylistTrack(Track track, boolean recommended) {
        this.track = track;
        this.recommended = recommended;
    }

    public static final class Lookup {

        private Lookup() {
        }

        /** The entry that holds the track (compared by id), or null. */
        public static PlaylistTrack findTrack(List<PlaylistTrack> tracks, Track track) {
            if (track == null) {
                return null;
            }
            for (PlaylistTrack playlistTrack : tracks) {
                if (playlistTrack.track != null && track.getId() != null && track.getId().equals(playlistTrack.track.getId())) {
                    return playlistTrack;
                }
            }
            return null;
        }
    }
}
