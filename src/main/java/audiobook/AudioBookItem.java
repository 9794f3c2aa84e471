package audiobook;

/** An audiobook as a row shows it: its cover (the book's image id), title and author. */
public class AudioBookItem {

    public final String imageId;
    public final String title;
    public final String author;

    public AudioBookItem(String imageId, String title, String author) {
        this.imageId = imageId;
        this.title = title;
        this.author = author;
    }
}
