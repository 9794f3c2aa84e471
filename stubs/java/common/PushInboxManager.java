/*
 * Stand-in for the push SDK's message inbox (the SDK isn't served and no push service runs here):
 * the SDK fetches the inbox's messages from its server; this inbox holds the messages handed to it
 * (add), none on this build. Reading, marking read and deleting work on what it holds.
 */
package common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import o.InboxRecord;

public final class PushInboxManager {

    private static final PushInboxManager INSTANCE = new PushInboxManager();

    private final Inbox inbox = new Inbox();

    private PushInboxManager() {
    }

    public static PushInboxManager getInstance() {
        return INSTANCE;
    }

    public Inbox getInbox() {
        return inbox;
    }

    /** The inbox's messages (the same inbox). */
    public Inbox getMessages() {
        return inbox;
    }

    /** The messages, newest first. */
    public static final class Inbox {

        private final Map<String, InboxRecord> messages = new LinkedHashMap<>();

        public synchronized void add(InboxRecord record) {
            messages.put(record.getId(), record);
        }

        public synchronized List<InboxRecord> getAll() {
            List<InboxRecord> all = new ArrayList<>(messages.values());
            all.sort((a, b) -> Long.compare(b.getSentDate(), a.getSentDate()));
            return all;
        }

        /** The message of the id, or null. */
        public synchronized InboxRecord find(String messageId) {
            return messageId == null ? null : messages.get(messageId);
        }

        public InboxRecord getMessage(String messageId) {
            return find(messageId);
        }

        public synchronized void delete(String messageId) {
            messages.remove(messageId);
        }
    }
}
