package artwork;

/** An image at a given address, such as an editorial image. */
public class UrlArtData extends AlbumArtData {

    public UrlArtData(String url) {
        super(url);
    }
}
