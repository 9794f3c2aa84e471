package common;

/**
 * The play header's selection of the member's library tracks (MyTracksActivity): the tracks that
 * the screen's list holds now.
 */
public class TrackSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public TrackSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
