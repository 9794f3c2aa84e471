package bookmark;

import java.util.Date;

/** A bookmark as its row shows it: the chapter, the position in it (ms) and when it was made. */
public class AudioBookmark {

    public final String chapterName;
    public final long position;
    public final Date dateCreated;

    public AudioBookmark(String chapterName, long position, Date dateCreated) {
        this.chapterName = chapterName;
        this.position = position;
        this.dateCreated = dateCreated;
    }
}
