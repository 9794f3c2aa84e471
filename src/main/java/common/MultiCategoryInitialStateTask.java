package common;

import com.zentevio.search.MultiCategorySearchActivity;
import com.zentevio.search.TypeAheadSearchActivity;

/**
 * Puts the all-categories search back into its initial state (the suggestions), once posted.
 */
public class MultiCategoryInitialStateTask implements Runnable {

    private final MultiCategorySearchActivity activity;

    public MultiCategoryInitialStateTask(MultiCategorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setState(TypeAheadSearchActivity.SearchState.INITIAL);
    }
}
