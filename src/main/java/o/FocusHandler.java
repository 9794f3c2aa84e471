package o;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentevio.fragment.SearchTermFragment;

/**
 * The search field's handler: a query message tells the fragment's listener the query it holds
 * now, once typing has paused.
 */
public class FocusHandler extends Handler {

    static final int MSG_QUERY_CHANGED = 1;

    private final SearchTermFragment fragment;

    public FocusHandler(SearchTermFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != MSG_QUERY_CHANGED) {
            return;
        }
        SearchTermFragment.QueryListener listener = SearchTermFragment.getListener(fragment);
        if (listener != null) {
            listener.onQueryChanged(SearchTermFragment.getQuery(fragment));
        }
    }
}
