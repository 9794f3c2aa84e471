package app;

import common.ContentSort;
import common.SelectionProvider;

/**
 * The play header's selection of an album's tracks (AlbumFragment): the tracks that the screen's
 * list holds now.
 */
public class AlbumSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public AlbumSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
