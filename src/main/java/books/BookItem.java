package books;

import audiobook.AudioBookItem;

/** One of the member's audiobooks: the book (an album of the catalog) with its id. */
public class BookItem extends AudioBookItem {

    public final String id;

    public BookItem(String id, String title, String author) {
        super(id, title, author);
        this.id = id;
    }
}
