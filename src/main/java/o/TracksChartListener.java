package o;

import common.ContentSort;
import common.SelectionProvider;

/**
 * The play header's selection of a member's track chart (TracksChartFragment): the tracks that the
 * screen's list holds now.
 */
public class TracksChartListener implements SelectionProvider {

    private final ContentSort<?> screen;

    public TracksChartListener(ContentSort<?> screen) {
        this.screen = screen;
    }

    @Override
    public Selection getSelection(String contentId) {
        return Selection.of(screen);
    }
}
