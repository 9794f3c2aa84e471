package common;

/**
 * A row that shows a message at the top of a list (ContentListFragment.createHeader); a tap does
 * nothing.
 */
public class HeaderItem extends ClickableListItem {

    public HeaderItem(String message) {
        super(message, false);
    }
}
