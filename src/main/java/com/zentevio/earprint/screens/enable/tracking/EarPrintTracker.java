package com.zentevio.earprint.screens.enable.tracking;

import android.app.Activity;

import com.zentevio.earprint.EarPrintManager;
import com.zentevio.reporting.amplitude.AmplitudeTracker;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.model.events.ScreenToggleEvent;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Reports whether the user switched EarPrint on or off on the enable screen: the state when the
 * screen showed is compared with the state when it goes.
 */
public class EarPrintTracker {

    private Boolean enabledAtStart;

    public void start(Activity activity) {
        enabledAtStart = manager().isEnabled();
    }

    public void stop(Activity activity) {
        boolean enabled = manager().isEnabled();
        if (enabledAtStart != null && enabledAtStart != enabled) {
            AmplitudeTracker.logEvent(new ScreenToggleEvent(EventName.EARPRINT_FINISH_SCREEN.eventName, enabled));
        }
        enabledAtStart = null;
    }

    private static EarPrintManager manager() {
        return DependenciesManager.get().getEarPrintManager();
    }
}
