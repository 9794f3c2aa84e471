package common;

import com.zentevio.reporting.event.screen.Screen;

import java.util.Map;

/**
 * The view of a screen with its parameters, as an event object: the same event that
 * Analytics.trackScreen(screen, params) reports.
 */
public class PlaylistViewEvent extends TrackingEvent {

    public PlaylistViewEvent(Screen screen) {
        this(screen, null);
    }

    public PlaylistViewEvent(Screen screen, Map<String, String> params) {
        super(screen, Analytics.SCREEN_VIEW);
        addParams(params);
    }
}
