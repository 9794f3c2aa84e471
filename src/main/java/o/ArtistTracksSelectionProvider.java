package o;

import common.ContentSort;
import common.SelectionProvider;

/**
 * The play header's selection of an artist's tracks in the library (LibraryArtistTracksFragment):
 * the tracks that the screen's list holds now.
 */
public class ArtistTracksSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public ArtistTracksSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
