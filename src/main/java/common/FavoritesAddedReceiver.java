package common;

import android.app.Activity;

import com.zentevio.fragment.ContentListFragment;

/**
 * A favorite was added: the favorites screen's list is loaded again.
 */
public class FavoritesAddedReceiver implements Runnable {

    /** The favorites list's fragment in the favorites screen's layout. */
    static final int FAVORITES_LIST_ID = 2131689675;

    private final Activity activity;

    public FavoritesAddedReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ContentListFragment list = (ContentListFragment) activity.getFragmentManager().findFragmentById(FAVORITES_LIST_ID);
        if (list != null && !activity.isFinishing()) {
            list.refreshList(false);
        }
    }
}
