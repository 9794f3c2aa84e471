package common;

import analytics.AnalyticsEvent;

import com.zentevio.content.Track;

/**
 * The outcome of a partner's track match request: what the partner named, what was found, and how
 * alike the two are (similarities -1 when nothing matched).
 */
public class MatchEvent extends AnalyticsEvent {

    public MatchEvent(String partner, MatchType matchType, Track matched, String trackName, String artistName,
                      int trackSimilarity, int artistSimilarity, int resultCount) {
        super("trackMatch");
        addAttribute("partner", partner);
        addAttribute("matchType", matchType.name());
        addAttribute("trackName", trackName);
        addAttribute("artistName", artistName);
        addAttribute("matchedTrackId", matched == null ? null : matched.getId());
        addAttribute("trackSimilarity", String.valueOf(trackSimilarity));
        addAttribute("artistSimilarity", String.valueOf(artistSimilarity));
        addAttribute("resultCount", String.valueOf(resultCount));
    }
}
