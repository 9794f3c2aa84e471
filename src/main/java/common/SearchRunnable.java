package common;

import android.text.SpannableStringBuilder;

import com.zentevio.activity.SwitchingTypeAheadContentListActivity;

/**
 * A search typed too soon after the last one: once the throttle delay has passed, the text watcher
 * takes the text again as if it had just been typed.
 */
public class SearchRunnable implements Runnable {

    private final SwitchingTypeAheadContentListActivity.SearchTextWatcher watcher;
    private final String query;

    public SearchRunnable(SwitchingTypeAheadContentListActivity.SearchTextWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {
        watcher.afterTextChanged(new SpannableStringBuilder(query));
    }
}
