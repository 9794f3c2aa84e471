package common;

import android.view.View;

/**
 * Held by the home screen for its rows: a header row hands on the view it built, and the screen
 * releases it when it pauses.
 */
public class ViewHolderListener {

    private View headerView;

    public void onHeaderChanged(View headerView) {
        this.headerView = headerView;
    }

    public void release() {
        headerView = null;
    }
}
