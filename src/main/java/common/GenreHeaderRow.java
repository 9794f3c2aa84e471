package common;

/**
 * A heading row between groups of a content list (a disc, a genre, a release period, a kind of
 * station); it is not selectable.
 */
public class GenreHeaderRow extends ClickableListItem {

    public GenreHeaderRow(String title) {
        super(title, false);
    }

    public GenreHeaderRow(int titleRes) {
        super(titleRes);
    }
}
