package common;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/**
 * Taps on the full player's controls that are reported.
 */
public enum ClickEvent {
    PLAYER_THUMBS_UP_PRESSED("thumbsUpPressed"),
    PLAYER_THUMBS_DOWN_PRESSED("thumbsDownPressed"),
    PLAYER_REPEAT_PRESSED("repeatPressed");

    public final ScreenEvent event;

    ClickEvent(String label) {
        event = new ScreenEvent(Screen.FULL_PLAYER, label);
    }
}
