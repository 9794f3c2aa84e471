package com.zentevio.reporting.amplitude.events

import analytics.AnalyticsEvent
import com.zentevio.content.Track
import com.zentevio.reporting.amplitude.AmplitudeTracker

/** A playback that a list started, with the screen (and section) it started from. */
class PlaybackStartEvent(source: String?) : AnalyticsEvent("playbackStart") {

    init {
        addAttribute("source", source ?: "")
    }

    fun setTrack(track: Track) {
        addAttribute("trackId", track.id)
    }

    fun track(track: Track) = setTrack(track)

    /** The screen that the playback is reported for (where its list was shown). */
    fun logContext(context: String?) {
        addAttribute("context", context ?: "")
    }
}

/** Reports a playback's start from source; the block names what plays. */
fun logPlaybackStart(source: String?, build: PlaybackStartEvent.() -> Unit) {
    AmplitudeTracker.logEvent(PlaybackStartEvent(source).apply(build))
}

/** The source with where the screen was opened from after it. */
infix fun String?.withSource(openedFrom: String?): String? =
    if (openedFrom.isNullOrEmpty()) this else "${this.orEmpty()}:$openedFrom"
