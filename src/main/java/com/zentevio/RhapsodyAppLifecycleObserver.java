/*
 * Forwards every app start to the event reporter taken from the dependencies at construction; only
 * onStart is overridden, so other lifecycle events use the interface's empty defaults.
 */
package com.zentevio;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zentevio.reporting.EventReporter;
import com.zentevio.util.dependencies.AppDependencies;

/**
 * Handle global app events
 */
public class RhapsodyAppLifecycleObserver implements DefaultLifecycleObserver {

    private final EventReporter reporter;

    RhapsodyAppLifecycleObserver(AppDependencies dep) {
        reporter = dep.getEventReporter();
    }

    @Override
    public void onStart(final LifecycleOwner owner) {
        reporter.onAppLifecycleEvent();
    }
}
