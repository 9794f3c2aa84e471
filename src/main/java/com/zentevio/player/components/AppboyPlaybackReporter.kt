/*
 * Sends Appboy events when the play context changes. Each non-empty context reports a played-track
 * event, and album, editorial playlist, member playlist or radio content adds a second,
 * content-specific event.
 */
package com.zentevio.player.components

import com.zentevio.player.PlayContextChangeListener
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.service.appboy.AppboyEvent
import fj.EventReportingManager
import rj.AppboyCustomEvent
import com.zentevio.content.ContentType

class AppboyPlaybackReporter(
    private val eventReportingManager: EventReportingManager,
) : PlayContextChangeListener {

    /**
     * Radio is checked before the exact type matches; any other content type maps to null, meaning
     * no extra event.
     */
    private fun ContentType.toAppBoyEvent(): AppboyEvent? {
        return when {
            this.isRadio() -> AppboyEvent.PLAYED_RADIO_STATION
            this == ContentType.EDITORIAL_PLAYLIST -> AppboyEvent.PLAYED_EDITORIAL_PLAYLIST
            this == ContentType.MEMBER_PLAYLIST -> AppboyEvent.PLAYED_USER_PLAYLIST
            this == ContentType.ALBUM -> AppboyEvent.PLAYED_ALBUM
            else -> null
        }
    }

    override fun onPlayContextChanged(playContext: PlayContext) {
        if (playContext.type.isNone) return
        eventReportingManager.reportEvent(AppboyCustomEvent(AppboyEvent.PLAYED_TRACK.eventName, true))
        // The content type is derived from the context's content id, not from playContext.type.
        val contentEvent = ContentType.getRhapsodyContentType(playContext.contentId).toAppBoyEvent()
        if (contentEvent !== null) {
            eventReportingManager.reportEvent(AppboyCustomEvent(contentEvent))
        }
    }

}
