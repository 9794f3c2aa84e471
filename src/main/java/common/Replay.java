package common;

import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What a replay slideshow shows: the member's recently played content, up to rows times
 * itemsPerRow items. Each read hands back the list as last loaded and asks the source for a fresh
 * one, which the next read shows.
 */
public class Replay {

    private final int rows;
    private final int itemsPerRow;
    private final RecentlyPlayedSource source;

    Replay(int rows, int itemsPerRow, RecentlyPlayedSource source) {
        this.rows = rows;
        this.itemsPerRow = itemsPerRow;
        this.source = source;
    }

    public List<ContentItem> getContentList() {
        int limit = rows * itemsPerRow;
        List<ContentItem> items = source.getItems();
        source.load(limit);
        if (items.size() > limit) {
            return new ArrayList<>(items.subList(0, limit));
        }
        return items;
    }

    /** The content to show now (getContentList: the last load, and a fresh one asked for). */
    public List<ContentItem> getContent() {
        return getContentList();
    }

    /** Offline: the content as last loaded, without asking the source for more. */
    public List<ContentItem> getAlternateContent() {
        int limit = rows * itemsPerRow;
        List<ContentItem> items = source.getItems();
        return items.size() > limit ? new ArrayList<>(items.subList(0, limit)) : items;
    }
}
