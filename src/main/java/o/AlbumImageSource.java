package o;

/** The image-server picture of an album (or the album of an alternate track id). */
public class AlbumImageSource extends ImageSource {

    public AlbumImageSource(String id, Format format) {
        super("albums", id, format);
    }

    public AlbumImageSource(String id) {
        this(id, Format.JPG);
    }
}
