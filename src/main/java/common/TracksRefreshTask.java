package common;

import android.os.AsyncTask;

import com.zentevio.fragment.MyFavoritesFragment;

/**
 * Loads the favourites' list again from its first page (the favourites' options menu); the list
 * fetches its own pages, so nothing is prepared off the main thread.
 */
public class TracksRefreshTask extends AsyncTask<String, Void, Void> {

    protected final MyFavoritesFragment fragment;

    public TracksRefreshTask(MyFavoritesFragment fragment) {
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
