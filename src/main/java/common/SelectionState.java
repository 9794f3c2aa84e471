package common;

/**
 * The play header's selection of the member's favourite tracks (MyFavoritesFragment): the tracks
 * that the screen's list holds now.
 */
public class SelectionState implements SelectionProvider {

    private final ContentSort<?> screen;

    public SelectionState(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
