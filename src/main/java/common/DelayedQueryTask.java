package common;

import android.text.SpannableStringBuilder;

import com.zentevio.search.TypeAheadSearchActivity;

/**
 * A query typed too soon after the last one: after the delay, the text watcher checks it again as
 * if it had just been typed.
 */
public class DelayedQueryTask implements Runnable {

    private final TypeAheadSearchActivity.SearchTextWatcher watcher;
    private final String query;

    public DelayedQueryTask(TypeAheadSearchActivity.SearchTextWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {
        watcher.afterTextChanged(new SpannableStringBuilder(query));
    }
}
