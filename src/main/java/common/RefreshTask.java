package common;

import com.zentevio.fragment.ContentListFragment;

/**
 * Reloads a content list when the content it shows changed (the task that
 * ContentListFragment.createRefreshTask hands to the broadcast receivers).
 */
public class RefreshTask implements Runnable {

    private final ContentListFragment<?> fragment;

    public RefreshTask(ContentListFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.updateAfterRefresh();
        }
    }
}
