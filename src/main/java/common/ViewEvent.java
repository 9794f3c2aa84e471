package common;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent;

/**
 * Controls of the full player whose showing is reported.
 */
public enum ViewEvent {
    PLAYER_THUMBS_UP("viewThumbsUp"),
    PLAYER_THUMBS_DOWN("viewThumbsDown"),
    PLAYER_REPEAT("viewRepeat");

    public final ScreenEvent event;

    ViewEvent(String label) {
        event = new ScreenEvent(Screen.FULL_PLAYER, label);
    }
}
