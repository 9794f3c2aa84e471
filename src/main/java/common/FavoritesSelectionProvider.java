package common;

/**
 * The play header's selection of a member's favourite tracks (UserFavoritesActivity): the tracks
 * that the screen's list holds now.
 */
public class FavoritesSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public FavoritesSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
