package common;

import android.app.Activity;

import com.zentevio.R;
import com.zentevio.content.ContentGenre;

import java.util.List;

/**
 * A track match asked for while offline: once the catalog answers (or can't be reached), the member
 * hears that matching needs a connection, and the match screen closes.
 */
public class CatalogLoadCallback extends LoadCallback<List<ContentGenre>> {

    private final Activity activity;

    public CatalogLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ContentGenre> genres) {
        end();
    }

    @Override
    public void onError(Exception error) {
        end();
    }

    private void end() {
        Toaster.show(activity, R.string.track_match_unavailable_offline);
        activity.finish();
    }
}
