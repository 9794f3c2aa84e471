/*
 * Classifies played or shown content into one reported content type, each with a label used in
 * analytics. Four static factories work from different inputs: a play context with a screen name,
 * a play context type with title and audiobook flag, a raw content id, or a playlist object. The
 * first two lean on fromContentId for playlists, and all but fromPlaylist return OTHER rather than
 * null when nothing matches.
 */
package com.zentevio.reporting.amplitude.events;

import androidx.annotation.NonNull;

import com.zentevio.content.RhapsodyContentType;
import com.zentevio.player.playcontext.FavoriteTracksPlayContext;
import com.zentevio.player.playcontext.PlayContext;

import com.zentevio.content.Playlist2;

public enum ReportedContentType {
    MY_PLAYLIST("My Playlist"),
    EDITORIAL_PLAYLIST("Editorial Playlist"),
    MEMBER_PLAYLIST("Member Playlist"),
    TRACK("Track"),
    ATMOS_TRACK("Atmos Track"),
    ALBUM("Album"),
    AUDIOBOOK("Audiobook"),
    STATION("Station"),
    PROFILE("Profile"),
    ARTIST("Artist"),
    FAVORITES("Favorites"),
    VIDEO("Video"),
    VIDEO_360("360 Video"),
    RECENT_SEARCH("Recent Search"),
    OTHER("None");

    public final String name;

    ReportedContentType(final String name) {
        this.name = name;
    }

    /**
     * Checks run in a fixed order on the context's content id: album, artist, station, then
     * playlist. A playlist seen from a screen whose name starts with the my-playlist details event
     * name becomes MY_PLAYLIST; other playlists are resolved by id. contextName is read only on
     * the playlist branch, so it must be non-null there.
     */
    public static ReportedContentType fromPlayContext(final PlayContext playContext, final String contextName) {
        if (playContext == null) {
            return OTHER;
        }

        final String contextId = playContext.getContentId();
        if (contextId == null) {
            return OTHER;
        }

        if (RhapsodyContentType.isAlbum(contextId)) {
            return ALBUM;
        }

        if (RhapsodyContentType.isArtist(contextId)) {
            return ARTIST;
        }

        if (RhapsodyContentType.isStation(contextId)) {
            return STATION;
        }

        if (RhapsodyContentType.isPlaylist(contextId)) {
            if (contextName.startsWith(EventName.CONTENT_MY_PLAYLIST_DETAILS_SCREEN.eventName)) {
                return MY_PLAYLIST;
            } else {
                return fromContentId(contextId);
            }
        }

        // Tested only after every id check fails, so a favorites context whose id matches an
        // earlier type is reported as that type.
        if (playContext instanceof FavoriteTracksPlayContext) {
            return FAVORITES;
        }

        return OTHER;
    }

    /**
     * A null type throws, since the switch dereferences it. Album types become AUDIOBOOK when
     * isAudiobook is true, and PLAYLIST hands title to fromContentId, so the result depends on
     * what title holds.
     */
    public static ReportedContentType fromPlayContext(final PlayContext.Type type,
                                                      final String title,
                                                      final boolean isAudiobook) {
        switch (type) {
            case ALBUM:
            case ALBUM_IN_LIBRARY:
            case ATMOS_ALBUM:
                return isAudiobook ? AUDIOBOOK : ALBUM;
            case PLAYLIST:
                return fromContentId(title);
            case ARTIST_TOP_TRACKS:
            case ARTIST_TRACKS_IN_LIBRARY:
                return ARTIST;
            case ATMOS_PLAYLIST:
                return EDITORIAL_PLAYLIST;
            case FAVORITE_TRACKS:
                return FAVORITES;
            case STATION:
                return STATION;
            default:
                return OTHER;
        }
    }

    /**
     * Never returns null: a null id gives OTHER. Album is tested before the playlist, station,
     * track and artist checks, and the first match wins.
     */
    @NonNull
    public static ReportedContentType fromContentId(final String id) {
        if (id == null) {
            return OTHER;
        }

        if (RhapsodyContentType.isType(id, RhapsodyContentType.ALBUM)) {
            return ALBUM;
        } else if (RhapsodyContentType.isEditorialPlaylist(id)) {
            return EDITORIAL_PLAYLIST;
        } else if (RhapsodyContentType.isMemberPlaylist(id)) {
            return MEMBER_PLAYLIST;
        } else if (RhapsodyContentType.isStation(id)) {
            return STATION;
        } else if (RhapsodyContentType.isType(id, RhapsodyContentType.TRACK)) {
            return TRACK;
        } else if (RhapsodyContentType.isType(id, RhapsodyContentType.ARTIST)) {
            return ARTIST;
        }

        return OTHER;
    }

    /**
     * Unlike the other factories, a null playlist yields null rather than OTHER; any playlist that
     * is neither the user's own nor a member playlist is treated as editorial.
     */
    public static ReportedContentType fromPlaylist(final Playlist2 playlist) {
        if (playlist == null) {
            return null;
        }

        if (Playlist2.Utils.isMyPlaylist(playlist)) {
            return MY_PLAYLIST;
        } else if (playlist.isMemberPlaylist()) {
            return MEMBER_PLAYLIST;
        } else {
            return EDITORIAL_PLAYLIST;
        }
    }
}
