package analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: a name and its attributes, in the order they were added. The reporters
 * send or log it as it stands.
 */
public class AnalyticsEvent {

    private final String name;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    /** An action on a screen (e.g. a setting tapped on the settings screen): the action names the event. */
    public AnalyticsEvent(com.zentevio.reporting.event.screen.Screen screen, String action) {
        this(action);
        addAttribute("screen", screen == null ? null : screen.screenName);
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /** The attribute's value as text, or null when the event has none under the key. */
    public String getAttribute(String key) {
        Object value = attributes.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public void addAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void addBoolean(String key, boolean value) {
        attributes.put(key, value);
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
