package common;

import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.R;
import com.zentevio.util.listitem.ManagePlaylistListItem;

/**
 * The answer to a manage-playlists row's public/private switch: once the service has the new
 * visibility, the row's playlist takes it; after a failure it keeps the old one and an error shows.
 * Either way the rows are redrawn, so the switch and its text show what the playlist now is.
 */
public class VisibilityUpdateCallback extends LoadCallback<Boolean> {

    private final ManagePlaylistListItem listItem;
    private final boolean visible;

    public VisibilityUpdateCallback(ManagePlaylistListItem listItem, boolean visible) {
        this.listItem = listItem;
        this.visible = visible;
    }

    @Override
    public void onSuccess(Boolean result) {
        listItem.item.setVisibility(PlaylistVisibility.fromBoolean(visible));
        listItem.listener.onAction();
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        Toaster.showToast(listItem.context, R.string.error_generic);
        listItem.listener.onAction();
    }
}
