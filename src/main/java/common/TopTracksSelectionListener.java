package common;

/**
 * The play header's selection of an artist's top tracks (ArtistTopTracksFragment): the tracks that
 * the screen's list holds now.
 */
public class TopTracksSelectionListener implements SelectionProvider {

    private final ContentSort<?> screen;

    public TopTracksSelectionListener(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
