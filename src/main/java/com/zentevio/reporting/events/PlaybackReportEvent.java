/*
 * Builds the playback-started event by chaining factories. forSource makes the event and adds its
 * source, forPlayContext and forRadio build on forSource, and the two track variants add the track
 * id on top of those. Because the constructor is private, events come only from these factories,
 * so every event has a source attribute. setEarPrintApplied adds its flag to an event after it is
 * built.
 */
package com.zentevio.reporting.events;

import analytics.AnalyticsEvent;

import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;

/**
 * Playback started: where from (the source screen or station), what (the play context or
 * track), and whether the EarPrint profile was applied.
 */
public class PlaybackReportEvent extends AnalyticsEvent {

    public static final String NAME = "Playback Started";

    private PlaybackReportEvent() {
        super(NAME);
    }

    /** A whole play context was started from the source. */
    public static PlaybackReportEvent forPlayContext(String source, PlayContext playContext) {
        PlaybackReportEvent event = forSource(source);
        event.addPlayContext(playContext);
        return event;
    }

    /** One track of the play context was chosen. */
    public static PlaybackReportEvent forTrack(String source, Track track, PlayContext playContext) {
        PlaybackReportEvent event = forPlayContext(source, playContext);
        event.addAttribute("trackId", track.getTrackId());
        return event;
    }

    public static PlaybackReportEvent forSource(String source) {
        PlaybackReportEvent event = new PlaybackReportEvent();
        event.addAttribute("source", source);
        return event;
    }

    public static PlaybackReportEvent forRadio(String stationId, String stationName) {
        // Radio plays use the fixed source STATION instead of a screen name.
        PlaybackReportEvent event = forSource("STATION");
        event.addAttribute("stationId", stationId);
        event.addAttribute("stationName", stationName);
        return event;
    }

    public static PlaybackReportEvent forRadioTrack(String stationId, String stationName, Track track) {
        PlaybackReportEvent event = forRadio(stationId, stationName);
        event.addAttribute("trackId", track.getTrackId());
        return event;
    }

    public void setEarPrintApplied(boolean applied) {
        addBoolean("earPrintApplied", applied);
    }

    private void addPlayContext(PlayContext playContext) {
        // A null play context leaves out the content type and id; forTrack still adds the track id
        // after this.
        if (playContext != null) {
            addAttribute("contentType", playContext.getType().name());
            addAttribute("contentId", playContext.getContentId());
        }
    }
}
