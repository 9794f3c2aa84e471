package search;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The results of the user's recent searches, kept for this process by query text; emptied when
 * another user signs in.
 */
public final class RecentSearchCache {

    private static final int MAX_ENTRIES = 20;

    private static final Map<String, Object> RESULTS = new LinkedHashMap<String, Object>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private RecentSearchCache() {
    }

    public static synchronized void put(String query, Object results) {
        RESULTS.put(query, results);
    }

    public static synchronized Object get(String query) {
        return RESULTS.get(query);
    }

    public static synchronized void clear() {
        RESULTS.clear();
    }
}
