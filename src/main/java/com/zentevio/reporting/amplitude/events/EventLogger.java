/*
 * Builds a named event and lets the caller's block add attributes through the wrapper. It then
 * logs the event through AmplitudeTracker.
 */
package com.zentevio.reporting.amplitude.events;

import com.zentevio.reporting.amplitude.AmplitudeTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Logs an analytics event whose attributes the caller fills. */
public final class EventLogger {

    private EventLogger() {
    }

    public static void log(String eventName, Function1<RecentDownloadsViewModel, Unit> fill) {
        RecentDownloadsViewModel content = new RecentDownloadsViewModel(eventName);
        // Any field the block sets to null is dropped by the wrapper's put.
        fill.invoke(content);
        AmplitudeTracker.INSTANCE.logEvent(content.event);
    }
}
