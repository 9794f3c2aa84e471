package o;

/** The image-server picture of an editorial post's own image (the number of the post). */
public class PostImageSource extends ImageSource {

    public PostImageSource(String id, Format format) {
        super("posts", id, format);
    }
}
