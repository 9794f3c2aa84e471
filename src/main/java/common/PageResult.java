package common;

import java.util.ArrayList;
import java.util.List;

/** One page of a longer list: its items, and how many the whole list holds. */
public class PageResult<T> {

    private final List<T> items;
    private final int totalCount;

    public PageResult(List<T> items, int totalCount) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.totalCount = totalCount;
    }

    /** A page that is the whole list. */
    public PageResult(List<T> items) {
        this(items, items == null ? 0 : items.size());
    }

    public List<T> getItems() {
        return items;
    }

    /** The number of items on this page. */
    public int getCount() {
        return items.size();
    }

    /** The number of items of the whole list. */
    public int getTotalCount() {
        return totalCount;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
