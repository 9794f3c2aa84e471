package core;

import common.ContentSort;
import common.SelectionProvider;

/**
 * The play header's selection of the tracks that track match recognised (TrackMatchFragment): the
 * tracks that the screen's list holds now.
 */
public class TrackMatchSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public TrackMatchSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
