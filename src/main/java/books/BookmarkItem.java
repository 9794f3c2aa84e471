package books;

import java.util.Date;
import java.util.List;

import bookmark.AudioBookmark;

/**
 * A bookmark of an audiobook: the book, the chapter (track) and the position in it (seekTime, ms)
 * where playing it starts.
 */
public class BookmarkItem extends AudioBookmark {

    public final String id;
    public final String bookId;
    public final String trackId;
    public final String trackName;
    public final List<String> artistNames;
    public final long seekTime;

    public BookmarkItem(String id, String bookId, String trackId, String trackName, List<String> artistNames,
                        long seekTime, Date dateCreated) {
        super(trackName, seekTime, dateCreated);
        this.id = id;
        this.bookId = bookId;
        this.trackId = trackId;
        this.trackName = trackName;
        this.artistNames = artistNames;
        this.seekTime = seekTime;
    }
}
