package o;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One message of the push service's inbox, as the push SDK hands it over: its id, title, body and
 * sent time, the extras that its campaign sets (TEMPLATE_ID, CONTENT_ID, CAMPAIGN_ID, SEGMENT_ID,
 * as a push carries them, and the texts of the detail screen), its actions, and whether the member
 * has read it.
 */
public class InboxRecord {

    private final String id;
    private final String title;
    private final String body;
    private final long sentDate;
    private final Map<String, String> extras;
    private final Map<String, String> actions;
    private boolean read;

    public InboxRecord(String id, String title, String body, long sentDate, Map<String, String> extras,
                       Map<String, String> actions) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.sentDate = sentDate;
        this.extras = extras == null ? new LinkedHashMap<>() : new LinkedHashMap<>(extras);
        this.actions = actions == null ? new LinkedHashMap<>() : new LinkedHashMap<>(actions);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public long getSentDate() {
        return sentDate;
    }

    /** The extra of the given name, or null. */
    public String getExtra(String name) {
        return extras.get(name);
    }

    public Map<String, String> getActions() {
        return Collections.unmodifiableMap(actions);
    }

    public synchronized boolean isRead() {
        return read;
    }

    public synchronized void markRead() {
        read = true;
    }
}
