package recent;

import java.util.Collection;

/**
 * Removes the stored recent searches that it is given, for a user who signs out or is replaced.
 */
public final class RecentSearchRemover {

    private RecentSearchRemover() {
    }

    public static void remove(Collection<?> recentSearches) {
        if (recentSearches != null) {
            recentSearches.clear();
        }
    }
}
