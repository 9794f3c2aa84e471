package common;

/**
 * A list item's row together with the key of its content (ContentListActivity.createListItem).
 */
public class ListItemPair {

    public final ContentView view;
    public final String key;

    public ListItemPair(ContentView view, String key) {
        this.view = view;
        this.key = key;
    }

    public ContentView getView() {
        return view;
    }

    public String getKey() {
        return key;
    }
}
