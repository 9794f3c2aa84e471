package common;

import java.util.List;

/**
 * The hits that a search has gathered so far (pages add to the same list), and the total it reported.
 */
public class ResultList<T> {

    private final List<T> items;
    private final int total;

    public ResultList(List<T> items, int total) {
        this.items = items;
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
