package o;

/** The image-server picture of a track. */
public class TrackImageSource extends ImageSource {

    public TrackImageSource(String id, Format format) {
        super("tracks", id, format);
    }
}
