package com.zentevio.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Observes whether the app process is in the background.
 *
 * Registered with the process lifecycle: [onStart] marks the app as foregrounded and opens a
 * two-second grace period, [onStop] marks it as backgrounded and ends the grace period.
 */
class BackgroundStateObserver : DefaultLifecycleObserver {

    private var backgroundedAt: Instant? = null

    private val backgroundFlow = MutableStateFlow(false)

    init {
        // Starts foregrounded with a grace period open before the first lifecycle callback.
        updateBackgroundState(isForeground = true)
        // A new lifecycle observer is moved up to the current state, so onStart can run right here
        // and restart the grace period.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun updateBackgroundState(isForeground: Boolean) {
        if (isForeground) {
            backgroundFlow.value = false // foreground
            // Despite the name, this holds when the grace period ends: if started at t, it lasts
            // until t + 2 s.
            backgroundedAt = Instant.now().plusSeconds(2)
        } else {
            backgroundFlow.value = true // background
            backgroundedAt = null
        }
    }

    /**
     * Always false after onStop, because backgroundedAt is null then.
     */
    fun isWithinGracePeriod() = backgroundedAt?.let { Instant.now().isBefore(it) } ?: false

    override fun onStart(owner: LifecycleOwner) {
        updateBackgroundState(isForeground = true)
    }

    override fun onStop(owner: LifecycleOwner) {
        updateBackgroundState(isForeground = false)
    }
}
