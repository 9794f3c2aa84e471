package analytics;

import com.zentevio.reporting.event.screen.Screen;

/**
 * Reported when the pending downloads screen first shows its list: the screen, where it was opened
 * from, and whether the list was empty.
 */
public class PendingDownloadsEvent extends AnalyticsEvent {

    public PendingDownloadsEvent(Screen screen, String source, boolean isEmpty) {
        super(screen, "pendingDownloadsShown");
        addAttribute("source", source);
        addBoolean("isEmpty", isEmpty);
    }
}
