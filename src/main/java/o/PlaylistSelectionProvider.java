package o;

import common.ContentSort;
import common.SelectionProvider;

/**
 * The play header's selection of a playlist's tracks (PlaylistFragment): the tracks that the
 * screen's list holds now.
 */
public class PlaylistSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public PlaylistSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
