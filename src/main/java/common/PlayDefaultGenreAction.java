package common;

import android.app.Activity;

/**
 * The genre shortcut before the member's top genre is known: the popular tracks of all genres,
 * the chart that a genre's shortcut narrows.
 */
public class PlayDefaultGenreAction extends PlayTopTracksAction {

    public PlayDefaultGenreAction(Activity activity) {
        super(activity);
    }
}
