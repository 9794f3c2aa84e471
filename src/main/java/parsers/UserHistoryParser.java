/*
 * Reads the first id of each album, playlist or station element, plus the page's totalCount, and
 * gives them as a paged result. inContext tracks whether such an element is open, and idRead keeps
 * later or nested ids in it from being taken.
 */
package parsers;

import java.util.ArrayList;
import java.util.List;

import paging.EmptyPagedResult;

/**
 * The ids of the contexts (albums, playlists or stations) of the member's plays, newest first
 * (/v1/users/{guid}/library/playcontexts/...). Outside the listening history a context played
 * more than once is listed once.
 */
public class UserHistoryParser extends AbstractParser<EmptyPagedResult<String>> {

    private final boolean forHistory;
    private final List<String> ids = new ArrayList<>();
    private boolean inContext;
    private boolean idRead;
    /**
     * This stays -1 while no usable totalCount came, and getResult then uses the number of ids.
     */
    private int totalCount = -1;

    public UserHistoryParser(boolean forHistory) {
        this.forHistory = forHistory;
    }

    private static boolean isContext(String name) {
        return "album".equals(name) || "playlist".equals(name) || "station".equals(name);
    }

    @Override
    protected void onStart(String name) {
        // A context nested in an open one does not start anew, and its close ends the outer
        // context.
        if (!inContext && isContext(name)) {
            inContext = true;
            idRead = false;
        }
    }

    @Override
    protected void onElement(String name, String value) {
        if (inContext && isContext(name)) {
            inContext = false;
        } else if (inContext && !idRead && "id".equals(name)) {
            idRead = true;
            // Outside the history, an id already listed is skipped, so it keeps its first place;
            // contains scans the whole list for each id.
            if (forHistory || !ids.contains(value)) {
                ids.add(value);
            }
        } else if (!inContext && "totalCount".equals(name)) {
            totalCount = toInt(value, -1);
        }
    }

    @Override
    public EmptyPagedResult<String> getResult() {
        return new EmptyPagedResult<>(ids, totalCount < 0 ? ids.size() : totalCount);
    }
}
