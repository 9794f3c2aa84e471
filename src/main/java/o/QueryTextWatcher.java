package o;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.zentevio.fragment.SearchTermFragment;

/**
 * Keeps the fragment's query equal to the field's text and tells the listener once typing pauses
 * for QUERY_DELAY_MS; each keystroke restarts the wait.
 */
public class QueryTextWatcher implements TextWatcher {

    static final long QUERY_DELAY_MS = 300L;

    private final SearchTermFragment fragment;

    public QueryTextWatcher(SearchTermFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        SearchTermFragment.setQuery(fragment, text.toString());
        Handler handler = SearchTermFragment.getHandler(fragment);
        handler.removeMessages(FocusHandler.MSG_QUERY_CHANGED);
        handler.sendEmptyMessageDelayed(FocusHandler.MSG_QUERY_CHANGED, QUERY_DELAY_MS);
    }
}
