package common;

/**
 * A row that shows a list screen's message in place of content (SwitchingContentListActivity's
 * createQuery); a tap does nothing.
 */
public class QueryItem extends ClickableListItem {

    public QueryItem(String message) {
        super(message, false);
    }
}
