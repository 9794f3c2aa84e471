package common;

/**
 * The play header's selection of the play queue (QueueFragment): the tracks that the screen's list
 * holds now.
 */
public class QueueSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public QueueSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
