package o;

import com.zentevio.content.Track;
import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;

import common.PageResult;

/**
 * The listener network's trending tracks for the card; with none (or a failed load) the card falls
 * back to the catalog's top tracks (trending-today mode).
 */
public class ListenerNetworkTracksCallback extends TopTracksCallback {

    public ListenerNetworkTracksCallback(ListenerNetworkView view) {
        super(view);
    }

    @Override
    public void onSuccess(PageResult<Track> result) {
        if (result.getItems().isEmpty()) {
            ListenerNetworkView.loadListenerNetwork(view);
        } else {
            super.onSuccess(result);
        }
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        ListenerNetworkView.loadListenerNetwork(view);
    }
}
