package o;

import com.zentevio.content.Track;
import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;

import common.LoadCallback;
import common.PageResult;

/** Tracks for the listener network card: they become its play list and its artist images. */
public class TopTracksCallback extends LoadCallback<PageResult<Track>> {

    protected final ListenerNetworkView view;

    public TopTracksCallback(ListenerNetworkView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(PageResult<Track> result) {
        view.artists = result.getItems();
        ListenerNetworkView.setArtistsFromList(view, result.getItems());
    }
}
