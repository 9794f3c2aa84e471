/*
 * Takes the result of loading a message's content to play it. On success the fragment starts
 * playback of the loaded item with the stored context. On failure a short generic error toast
 * shows instead.
 */
package common;

import android.content.Context;
import android.widget.Toast;

import com.zentevio.R;
import com.zentevio.content.ContentItem;
import com.zentevio.fragment.InboxDetailFragment;

/** The message's content, loaded to play: it plays; a failed load says so. */
public class InboxContentLoadCallback extends LoadCallback<ContentItem> {

    private final InboxDetailFragment fragment;
    private final Context context;

    public InboxContentLoadCallback(InboxDetailFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onSuccess(ContentItem item) {
        fragment.startPlayback(context, item);
    }

    @Override
    public void onFailure(Exception error) {
        // The toast uses the context passed in at construction, not the fragment.
        Toast.makeText(context, R.string.error_generic, Toast.LENGTH_SHORT).show();
    }
}
