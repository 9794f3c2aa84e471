package o;

import com.torraria.service.network.types.PlaylistVisibility;
import com.zentevio.playlist.details.PlaylistPremierFragment;

import common.LoadCallback;

/**
 * The service's answer to a change of the playlist's visibility: the playlist takes it; a failure
 * sets the switch back to the playlist's visibility.
 */
public class VisibilityCallback extends LoadCallback<Boolean> {

    private final PlaylistPremierFragment fragment;
    private final boolean visible;

    public VisibilityCallback(PlaylistPremierFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onSuccess(Boolean result) {
        fragment.playlist.setVisibility(PlaylistVisibility.fromBoolean(visible));
        if (fragment.getActivity() != null) {
            PlaylistPremierFragment.setVisibilitySwitchOf(fragment, visible);
        }
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        if (fragment.getActivity() != null) {
            PlaylistPremierFragment.setVisibilitySwitchOf(fragment, fragment.playlist.getVisibility().isVisible);
        }
    }
}
