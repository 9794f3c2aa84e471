/*
 * Each constant builds its ScreenEvent once, from a screen and a label, when the enum class
 * initializes.
 */
package o;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/**
 * Controls whose showing is reported.
 */
public enum TrackingElement {
    RADIO_TUNER_SLIDER(Screen.TUNE_STATION, "viewTunerSlider");

    public final ScreenEvent event;

    TrackingElement(Screen screen, String label) {
        event = new ScreenEvent(screen, label);
    }
}
