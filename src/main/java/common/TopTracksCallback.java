/*
 * Hands a loaded page of tracks to a TopListenerTracksViewHolder through its static helpers, which
 * take the holder as an argument.
 */
package common;

import com.zentevio.content.Track;
import com.zentevio.profile.listenernetwork.recycler.TopListenerTracksViewHolder;

/** The top listeners' tracks for their row; with none (or a failed load) the row hides. */
public class TopTracksCallback extends LoadCallback<PageResult<Track>> {

    private final TopListenerTracksViewHolder holder;

    public TopTracksCallback(TopListenerTracksViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(PageResult<Track> result) {
        // An empty page takes the same path as a failed load, so the row is hidden instead of
        // being bound with no tracks.
        if (result.getItems().isEmpty()) {
            TopListenerTracksViewHolder.hideContainerFor(holder);
        } else {
            TopListenerTracksViewHolder.bindTracksFor(holder, result.getItems());
        }
    }

    @Override
    public void onFailure(Exception error) {
        // The base class's failure handling runs first, and then the row hides.
        super.onFailure(error);
        TopListenerTracksViewHolder.hideContainerFor(holder);
    }
}
