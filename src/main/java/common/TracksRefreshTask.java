package common;

import android.os.AsyncTask;

import com.zentevio.fragment.ContentListFragment;

/**
 * Loads a track list again from its first page (the favourites' and the track matches' options
 * menus); the list fetches its own pages, so nothing is prepared off the main thread.
 */
public class TracksRefreshTask extends AsyncTask<String, Void, Void> {

    protected final ContentListFragment<?> fragment;

    public TracksRefreshTask(ContentListFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(String... queries) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (fragment.getActivity() != null) {
            refresh();
        }
    }

    protected void refresh() {
        fragment.refreshList(false);
    }
}
