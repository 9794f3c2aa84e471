package o;

/** The image-server picture of an artist. */
public class ArtistImageSource extends ImageSource {

    public ArtistImageSource(String id, Format format) {
        super("artists", id, format);
    }
}
