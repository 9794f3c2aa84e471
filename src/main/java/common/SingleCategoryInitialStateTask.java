package common;

import com.zentevio.search.SingleCategorySearchActivity;

/**
 * Puts a one-category search screen with an empty search field in its first state: the earlier
 * searches of its category.
 */
public class SingleCategoryInitialStateTask implements Runnable {

    private final SingleCategorySearchActivity activity;

    public SingleCategoryInitialStateTask(SingleCategorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshSearch();
        }
    }
}
