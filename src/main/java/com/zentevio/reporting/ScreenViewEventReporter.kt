/*
 * Reports a screen-view analytics event each time the observed lifecycle owner resumes, using a
 * source read from the activity's intent when it is created. onCreate sets the source and onResume
 * builds the event through createEvent and logs it. onStop arms a skip flag when the activity
 * stops for a configuration change, so the resume that follows is dropped. If createEvent returns
 * null, the report is marked pending until flushPendingReport retries it.
 */
package com.zentevio.reporting

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.util.UiUtils

class ScreenViewEventReporter(
    private var screenViewSource: String = EventName.UNKNOWN.eventName,
    private val createEvent: (String) -> com.zentevio.reporting.amplitude.events.ScreenViewEvent?
) : DefaultLifecycleObserver {
    // Set when the activity stops for a configuration change, so the resume that follows is not reported again
    private var skipNextReport: Boolean = false
    /**
     * Set only when createEvent returned null; flushPendingReport does nothing unless this is
     * true.
     */
    private var reportPending: Boolean = false

    private fun sendScreenView() {
        if (skipNextReport) {
            skipNextReport = false
            return
        }
        val event = createEvent(screenViewSource)
        // A null event defers the report rather than dropping it.
        if (event == null) {
            reportPending = true
            return
        }
        AmplitudeTracker.logEvent(event)
    }

    fun flushPendingReport() {
        if (reportPending) {
            reportPending = false
            // If createEvent returns null again, sendScreenView sets reportPending back to true.
            sendScreenView()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (owner is Activity) {
            val intent = owner.getIntent()
            screenViewSource = UiUtils.getScreenViewSource(intent)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        sendScreenView()
    }

    override fun onStop(owner: LifecycleOwner) {
        if (owner is Activity) {
            // Assigned, not only set, so an ordinary stop clears a stale flag and the next resume
            // is reported.
            skipNextReport = owner.isChangingConfigurations
        }
    }
}
