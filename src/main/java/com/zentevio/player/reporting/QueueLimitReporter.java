/*
 * Each report call sends one queueLimitReached analytics event through the app's event reporter,
 * with no deduplication between calls.
 */
package com.zentevio.player.reporting;

import analytics.AnalyticsEvent;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Reports that the queue's size limit cut tracks off, and by which action.
 */
public class QueueLimitReporter {

    public enum Type {
        /**
         * Each constant's value string is what the event carries as its source attribute, for
         * example "playNext" for PLAY_NEXT.
         */
        ADD_TO_QUEUE("addToQueue"),
        PLAY_NEXT("playNext"),
        ENDLESS_PLAYBACK("endlessPlayback");

        public final String value;

        Type(String value) {
            this.value = value;
        }
    }

    public void report(Type type) {
        AnalyticsEvent event = new AnalyticsEvent("queueLimitReached");
        event.addAttribute("source", type.value);
        DependenciesManager.get().getEventReporter().track(event);
    }
}
