package o;

/** What the inbox list hands a tapped message to: the screen that opens it. */
public interface InboxSource {

    void openMessage(String messageId);
}
