package common;

import android.app.Activity;

/**
 * A favorite was removed: the favorites screen's list is loaded again, as after an addition.
 */
public class FavoritesRemovedReceiver extends FavoritesAddedReceiver {

    public FavoritesRemovedReceiver(Activity activity) {
        super(activity);
    }
}
