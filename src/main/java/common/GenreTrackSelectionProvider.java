package common;

/**
 * The play header's selection of a genre's tracks (GenreTracksFragment): the tracks that the
 * screen's list holds now.
 */
public class GenreTrackSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public GenreTrackSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
