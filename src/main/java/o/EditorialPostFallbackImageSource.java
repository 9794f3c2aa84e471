package o;

/** The image-server picture of an editorial post without an image of its own: the image of the post's content, by its number. */
public class EditorialPostFallbackImageSource extends ImageSource {

    public EditorialPostFallbackImageSource(String id, Format format) {
        super("posts/fallback", id, format);
    }
}
