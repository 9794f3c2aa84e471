package o;

/** The image-server picture of a genre. */
public class GenreImageSource extends ImageSource {

    public GenreImageSource(String id, Format format) {
        super("genres", id, format);
    }
}
