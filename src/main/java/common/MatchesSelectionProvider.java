package common;

/**
 * The play header's selection of the member's saved track matches (MyShazamMatchesFragment): the
 * tracks that the screen's list holds now.
 */
public class MatchesSelectionProvider implements SelectionProvider {

    private final ContentSort<?> screen;

    public MatchesSelectionProvider(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
