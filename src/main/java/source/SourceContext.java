package source;

import analytics.AnalyticsEvent;

/**
 * A tracking event of a section of a screen: the screen it belongs to and the section's name.
 */
public class SourceContext extends AnalyticsEvent {

    public SourceContext(PlaylistSource source, String section) {
        super(source.sourceName);
        addAttribute("section", section);
    }
}
