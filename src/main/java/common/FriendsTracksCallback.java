package common;

import com.zentevio.profile.listenernetwork.recycler.FriendsTracksViewHolder;

/** The friends' tracks for their row; with none (or a failed load) the row hides. */
public class FriendsTracksCallback extends LoadCallback<TracksUpdate> {

    private final FriendsTracksViewHolder holder;

    public FriendsTracksCallback(FriendsTracksViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(TracksUpdate result) {
        if (result.tracks.isEmpty()) {
            FriendsTracksViewHolder.hideContainerFor(holder);
        } else {
            FriendsTracksViewHolder.bindTracksFor(holder, result);
        }
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        FriendsTracksViewHolder.hideContainerFor(holder);
    }
}
