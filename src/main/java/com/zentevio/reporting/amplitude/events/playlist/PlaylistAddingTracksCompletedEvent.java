/*
 * Reports the end of adding tracks to a playlist under the PLAYLIST_ADDING_TRACKS_COMPLETED name.
 * The constructor records the screen and the button pressed, and counts the added tracks per
 * TrackSource through countTracksBySource. It writes one count attribute per non-origin source
 * plus their sum, and derives the number of removed saved tracks from the origin count. The
 * builder flow is attached last through PlaylistBuilderFlow.addToEvent.
 */
package com.zentevio.reporting.amplitude.events.playlist;

import com.zentevio.playlist.details.reporting.PlaylistBuilderFlow;
import com.zentevio.reporting.amplitude.events.AmplitudeEvent;
import com.zentevio.reporting.amplitude.events.EventName;

import model.PlaylistTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistAddingTracksCompletedEvent extends AmplitudeEvent {

    public enum TapElement {

        SAVE("Save"), BACK("Back");

        private final String name;

        TapElement(String name) {
            this.name = name;
        }

        static String nameOf(TapElement tapElement) {
            return tapElement.name;
        }
    }

    public enum TrackSource {

        RECOMMENDED_LIST("RecommendedList"),
        RECOMMENDED_WIZARD("RecommendedWizard"),
        FAVORITES("Favorites"),
        RECENTLY_PLAYED("RecentlyPlayed"),
        SEARCH("Search"),
        ORIGIN("Origin");

        TrackSource(String sourceName) {
            this.sourceName = sourceName;
        }

        /**
         * Compares the track's source string exactly, case included, with each sourceName. A null
         * track, a null source or an unmatched string all fall back to ORIGIN, so such tracks
         * count as previously saved ones.
         */
        public static TrackSource fromTrack(PlaylistTrack track) {
            if (track == null || track.source == null) {
                return ORIGIN;
            }
            for (TrackSource source : values()) {
                if (source.sourceName.equals(track.source)) {
                    return source;
                }
            }
            return ORIGIN;
        }

        public final String sourceName;
    }

    public PlaylistAddingTracksCompletedEvent(EventName screenName,
                                              List<PlaylistTrack> originalTracks,
                                              List<PlaylistTrack> addedTracks,
                                              PlaylistBuilderFlow playlistWizardScreenFlow,
                                              TapElement tapElement) {
        super(EventName.PLAYLIST_ADDING_TRACKS_COMPLETED);
        // screenName and tapElement are dereferenced directly, so both must be non-null.
        addAttribute("screenName", screenName.eventName);
        addAttribute("tapElement", TapElement.nameOf(tapElement));
        Map<TrackSource, Integer> countBySource = countTracksBySource(addedTracks);
        int totalSelectedTracks = 0;
        // Iterating values() rather than the map writes an attribute for every source, with 0 for
        // sources that are absent. Example: 2 Search and 1 Favorites tracks give SearchTracksCount
        // 2 and FavoritesTracksCount 1, the other three non-origin sources get 0, and
        // selectedTrackCount is 3.
        for (TrackSource source : TrackSource.values()) {
            Integer count = countBySource.get(source);
            if (count == null) {
                count = 0;
            }
            if (source != TrackSource.ORIGIN) {
                totalSelectedTracks += count;
                addAttribute(source.sourceName + "TracksCount", count.toString());
            } else {
                // for origin (originally saved tracks) the attribute name is different
                // also, the count of actually removed source tracks can be calculated
                addAttribute("RemovedPreviouslyAddedTracksCount", removedTracksText(originalTracks, count));
            }
        }
        addAttribute("selectedTrackCount", String.valueOf(totalSelectedTracks));

        PlaylistBuilderFlow.addToEvent(this, playlistWizardScreenFlow);
    }

    private Map<TrackSource, Integer> countTracksBySource(List<PlaylistTrack> tracks) {
        Map<TrackSource, Integer> tracksBySource = new HashMap<>();
        for (PlaylistTrack track : tracks) {
            TrackSource source = TrackSource.fromTrack(track);
            // Tracks excluded from analytics are skipped. They count neither as selected nor as
            // kept origin tracks, so an excluded origin track raises the removed count.
            if (!track.isIncludedInAnalytics()) {
                continue;
            }
            Integer count = tracksBySource.get(source);
            if (count == null) {
                count = 0;
            }
            tracksBySource.put(source, count + 1);
        }
        return tracksBySource;
    }

    private int sizeOf(List<PlaylistTrack> originalTracks) {
        if (originalTracks != null) {
            return originalTracks.size();
        }
        return 0;
    }

    /**
     * The removed count is the original list size minus the origin tracks still present. For
     * example, 10 originals with 7 origin tracks among the added ones yield "3". A null or empty
     * original list yields "0" whatever the count.
     */
    private String removedTracksText(List<PlaylistTrack> originalTracks, Integer originalTracksCount) {
        if (originalTracks == null || originalTracks.isEmpty()) {
            return "0";
        }
        return String.valueOf(sizeOf(originalTracks) - originalTracksCount);
    }
}
