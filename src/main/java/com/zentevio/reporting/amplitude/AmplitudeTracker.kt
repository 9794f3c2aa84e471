package com.zentevio.reporting.amplitude

import analytics.AnalyticsEvent
import com.zentevio.util.dependencies.DependenciesManager

/**
 * The screens' entry for product analytics events: each event goes to the app's tracker, which
 * hands it to every registered reporter.
 */
object AmplitudeTracker {

    @JvmStatic
    fun track(event: AnalyticsEvent?) {
        if (event != null) {
            DependenciesManager.get().getBrazeTracker().track(event)
        }
    }

    @JvmStatic
    fun logEvent(event: AnalyticsEvent?) = track(event)

    /** A member signed in successfully. */
    @JvmStatic
    fun trackSignIn(context: android.content.Context) =
        track(com.zentevio.reporting.amplitude.events.AmplitudeEvent(com.zentevio.reporting.amplitude.events.EventName.LOG_IN_SUCCESS))
}
