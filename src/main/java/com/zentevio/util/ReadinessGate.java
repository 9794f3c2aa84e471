package com.zentevio.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Tells whether the app is ready to show a new screen: its process is in the foreground (at least
 * one screen started), so a screen started now is shown to the user instead of opening behind
 * another app.
 */
public class ReadinessGate {

    public boolean isReady() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
