package o;

/** The size in pixels that an image is wanted at, usually the size of the view that shows it. */
public class ImageSize {

    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
