/*
 * Builds the "androidAutoPlayback" analytics event from a play-context type and from how playback
 * was started. Each factory maps the type to a reporting label through fromPlaybackType and pairs
 * it with an input type, "voice" or "tap", so both attributes are set before the event leaves the
 * factory.
 */
package com.zentevio.player.mediasession.events;

import com.zentevio.player.playcontext.PlayContext;
import analytics.AnalyticsEvent;

public class AndroidAutoPlaybackEvent extends AnalyticsEvent {

    public static AndroidAutoPlaybackEvent createForVoiceCommandPlayback(PlayContext.Type playContext) {
        return new AndroidAutoPlaybackEvent(fromPlaybackType(playContext), "voice");
    }

    public static AndroidAutoPlaybackEvent createForStandardPlayback(PlayContext.Type playContext) {
        return new AndroidAutoPlaybackEvent(fromPlaybackType(playContext), "tap");
    }

    private AndroidAutoPlaybackEvent(String playbackType, String inputType) {
        super("androidAutoPlayback");
        addAttribute("playbackType", playbackType);
        addAttribute("inputType", inputType);
    }

    /**
     * Maps each listed type to a fixed label, so NEW_RELEASE_SAMPLER becomes "myTorrariaMix". Any
     * other type, such as ALARM or QUEUE, falls through to "other". A null argument makes the enum
     * switch throw a NullPointerException.
     */
    private static String fromPlaybackType(PlayContext.Type playContextType) {
        switch (playContextType) {
            case USER_CHARTS:
                return "myCharts";
            case NEW_RELEASE_SAMPLER:
                return "myTorrariaMix";
            case FAVORITE_TRACKS:
                return "favorites";
            case LIBRARY_TRACKS:
                return "downloadedTracks";
            case ALBUM_IN_LIBRARY:
                return "downloadedAlbum";
            case ARTIST_TRACKS_IN_LIBRARY:
                return "downloadedArtist";
            case ARTIST_TOP_TRACKS:
                return "artistTopTracks";
            case GENRE_TOP_TRACKS:
                return "genreTopTracks";
            case PLAYLIST:
                return "playlist";
            case ALBUM:
                return "album";
            case TRACK:
                return "track";
            case STATION:
                return "station";
            default:
                return "other";
        }
    }

}
