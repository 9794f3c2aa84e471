package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The queries a user searched, newest first, kept per search area (4 is the all-categories search).
 * A query searched again moves to the front; the oldest drop off past MAX_ENTRIES.
 */
public final class SearchHistory {

    static final int MAX_ENTRIES = 10;
    private static final String PREFS_NAME = "search_history";
    private static final String SEPARATOR = "\n";

    private final Context context;

    /** The history of every area at once (sign-out forgets it through this form). */
    public SearchHistory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static List<String> getHistory(Context context, int searchArea) {
        String stored = prefs(context).getString(key(searchArea), null);
        if (TextUtils.isEmpty(stored)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(stored.split(SEPARATOR)));
    }

    public static void addToHistory(Context context, int searchArea, String query) {
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        String term = query.trim().replace(SEPARATOR, " ");
        List<String> history = getHistory(context, searchArea);
        history.remove(term);
        history.add(0, term);
        while (history.size() > MAX_ENTRIES) {
            history.remove(history.size() - 1);
        }
        prefs(context).edit().putString(key(searchArea), TextUtils.join(SEPARATOR, history)).apply();
    }

    /** Forgets the queries of every area: the next member starts with none. */
    public void clear() {
        prefs(context).edit().clear().apply();
    }

    /** The queries of all areas as one collection; clearing it forgets them all. */
    public Collection<String> getRecentSearches() {
        return new AbstractCollection<String>() {
            @Override
            public Iterator<String> iterator() {
                return allTerms().iterator();
            }

            @Override
            public int size() {
                return allTerms().size();
            }

            @Override
            public void clear() {
                SearchHistory.this.clear();
            }
        };
    }

    private List<String> allTerms() {
        List<String> terms = new ArrayList<>();
        for (Object stored : prefs(context).getAll().values()) {
            if (stored instanceof String && !TextUtils.isEmpty((String) stored)) {
                terms.addAll(Arrays.asList(((String) stored).split(SEPARATOR)));
            }
        }
        return terms;
    }

    private static String key(int searchArea) {
        return "area_" + searchArea;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
