package orderpath;

/**
 * Told when the order web page closes: with the page's result code and message, or plainly.
 */
public interface CloseCallback {
    void close(int resultCode, String message);

    void close();
}
