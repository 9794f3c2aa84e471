package common;

import android.content.Intent;

import com.zentevio.content.Track;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Compares the track and artist names that a recognition partner sends with the catalog's.
 */
public final class MatchUtils {

    /** Where a featured artist's part of a title starts (the pattern the match screen splits titles on). */
    private static final Pattern FEATURING = Pattern.compile(" ?[-(]? ?(&|[Ff]eat[.(uring)])");
    /** The least similarity (of 100) at which two names count as the same. */
    private static final int SAME_NAME = 50;

    private MatchUtils() {
    }

    /** The name as names are compared: the part before a featured artist, lower case, letters and digits with single spaces. */
    public static String normalize(String name) {
        if (name == null) {
            return "";
        }
        String[] parts = FEATURING.split(name);
        String main = parts.length > 0 ? parts[0] : "";
        return main.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** How alike two names are, from 0 to 100 (equal, case ignored): 100 less the edit distance's share of the longer name. */
    public static int similarity(String first, String second) {
        String a = first == null ? "" : first.toLowerCase(Locale.US);
        String b = second == null ? "" : second.toLowerCase(Locale.US);
        int longer = Math.max(a.length(), b.length());
        if (longer == 0) {
            return 100;
        }
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(substitution, Math.min(previous[j] + 1, current[j - 1] + 1));
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return 100 - previous[b.length()] * 100 / longer;
    }

    /**
     * The track whose normalized title and artist are together most like the intent's, when each is at
     * least half alike; null when none is.
     */
    public static Track findMatch(List<Track> tracks, Intent intent) {
        String title = normalize(intent.getStringExtra("com.prirara.intents.extras.TRACK_NAME"));
        String artist = normalize(intent.getStringExtra("com.prirara.intents.extras.ARTIST_NAME"));
        Track best = null;
        int bestScore = -1;
        for (Track track : tracks) {
            int titleSimilarity = similarity(title, normalize(track.getTitle()));
            int artistSimilarity = similarity(artist, normalize(track.getArtistName()));
            if (titleSimilarity >= SAME_NAME && artistSimilarity >= SAME_NAME && titleSimilarity + artistSimilarity > bestScore) {
                best = track;
                bestScore = titleSimilarity + artistSimilarity;
            }
        }
        return best;
    }
}
