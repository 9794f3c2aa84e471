package common;

/**
 * The play header's selection of a genre's popular tracks (PopularGenreTracksFragment): the tracks
 * that the screen's list holds now.
 */
public class GenreTracksSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public GenreTracksSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
