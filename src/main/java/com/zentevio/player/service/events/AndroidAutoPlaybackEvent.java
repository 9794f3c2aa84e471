/*
 * Builds the analytics event for playback started in Android Auto, recording which kind of play
 * context played and whether a tap or a voice command started it. Both factories share one private
 * constructor and one mapping from play context type to a label, and differ only in the input
 * label.
 */
package com.zentevio.player.service.events;

import analytics.AnalyticsEvent;

import com.zentevio.player.playcontext.PlayContext;

public class AndroidAutoPlaybackEvent extends AnalyticsEvent {

    /**
     * Every instance carries the same event name; only the two attribute values vary.
     */
    private AndroidAutoPlaybackEvent(String playbackSource, String input) {
        super("androidAutoPlayback");
        addAttribute("playbackType", playbackSource);
        addAttribute("inputType", input);
    }

    public static AndroidAutoPlaybackEvent createForStandardPlayback(PlayContext.Type playContextType) {
        return new AndroidAutoPlaybackEvent(fromPlaybackType(playContextType), "tap");
    }

    public static AndroidAutoPlaybackEvent createForVoiceCommandPlayback(PlayContext.Type playContextType) {
        return new AndroidAutoPlaybackEvent(fromPlaybackType(playContextType), "voice");
    }

    /**
     * Types without a case are reported as "other". Every type the voice search handler builds has
     * its own label here; for example, LIBRARY_TRACKS from offline play-anything is reported as
     * "downloadedTracks".
     */
    private static String fromPlaybackType(PlayContext.Type type) {
        switch (type) {
            case ARTIST_TOP_TRACKS:
                return "artistTopTracks";
            case LIBRARY_TRACKS:
                return "downloadedTracks";
            case ALBUM_IN_LIBRARY:
                return "downloadedAlbum";
            case ARTIST_TRACKS_IN_LIBRARY:
                return "downloadedArtist";
            case POPULAR_GENRE_TRACKS:
                return "genreTopTracks";
            case FAVORITE_TRACKS:
                return "favorites";
            case USER_CHARTS:
                return "myCharts";
            case NEW_RELEASE_SAMPLER:
                return "myTorrariaMix";
            case PLAYLIST:
                return "playlist";
            case ALBUM:
                return "album";
            case STATION:
                return "station";
            case TRACK:
                return "track";
            default:
                return "other";
        }
    }
}
