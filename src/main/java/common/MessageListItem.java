package common;

/**
 * A row that only tells the member something, in place of the list's actions; it is not
 * selectable.
 */
public class MessageListItem extends ClickableListItem {

    public MessageListItem(String message) {
        super(message, false);
    }
}
