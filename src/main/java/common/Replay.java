package common;

import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What a replay slideshow shows: the member's recently played content, up to rows times
 * itemsPerRow items. Each read hands back the list as last loaded and asks the source for a fresh
 * one; when that one differs, the reader (setOnLoaded) is told, and reads again to show it.
 */
public class Replay {

    private final int rows;
    private final int itemsPerRow;
    private final RecentlyPlayedSource source;
    private Runnable onLoaded;

    Replay(int rows, int itemsPerRow, RecentlyPlayedSource source) {
        this.rows = rows;
        this.itemsPerRow = itemsPerRow;
        this.source = source;
    }

    /** Run when a load that a read asked for brings another list than the one that the read handed back. */
    public void setOnLoaded(Runnable onLoaded) {
        this.onLoaded = onLoaded;
    }

    public List<ContentItem> getContentList() {
        int limit = rows * itemsPerRow;
        List<ContentItem> items = source.getItems();
        source.load(limit, () -> {
            if (onLoaded != null && !source.getItems().equals(items)) {
                onLoaded.run();
            }
        });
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
