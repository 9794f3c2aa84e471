package o;

/** The image-server picture of a station. */
public class StationImageSource extends ImageSource {

    public StationImageSource(String id, Format format) {
        super("stations", id, format);
    }
}
