package common;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the loads a view started, by id, so that the view can drop their answers when it goes
 * away. A cancelled load still runs; its answer is ignored.
 */
public class RequestManager {

    /** A load whose answer can be dropped. */
    public interface Cancellable {
        void cancel();
    }

    private static final RequestManager INSTANCE = new RequestManager();

    private final Map<String, Cancellable> requests = new HashMap<>();
    private int nextId;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized String register(Cancellable request) {
        String id = "request." + (++nextId);
        requests.put(id, request);
        return id;
    }

    /** Drops the answer of the load with this id; unknown or null ids are ignored. */
    public synchronized void cancel(String requestId) {
        Cancellable request = requestId == null ? null : requests.remove(requestId);
        if (request != null) {
            request.cancel();
        }
    }
}
