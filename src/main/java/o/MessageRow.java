package o;

import common.ClickableListItem;

/**
 * A row of a content list that shows a message (a hint below a track), with a detail line when
 * one is given; it is not selectable.
 */
public class MessageRow extends ClickableListItem {

    public MessageRow(String detail, int messageRes) {
        super(messageRes);
        this.detail = detail;
    }

    /** A row that shows the message text itself. */
    public MessageRow(String detail, String message) {
        super(message, false);
        this.detail = detail;
    }

    private final String detail;

    @Override
    public String getSubtitle() {
        return detail;
    }
}
