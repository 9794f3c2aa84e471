package common;

import com.zentevio.activity.carmode.CarModeHomeActivity;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.content.Playlist2;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Car home's featured shortcut: the first playlist tagged for driving plays; when there is none,
 * or it can't be loaded, the screen says so.
 */
public class FeaturedContentCallback extends LoadCallback<PageResult<Playlist2>> {

    private final CarModeHomeActivity activity;

    public FeaturedContentCallback(CarModeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageResult<Playlist2> result) {
        if (result == null || result.getItems().isEmpty()) {
            activity.showMessage(activity.getString(com.zentevio.R.string.car_mode_no_featured));
            return;
        }
        Playlist2 playlist = result.getItems().get(0);
        DependenciesManager.get().getPlayer().play(PlayContextFactory.create(PlayContext.Type.PLAYLIST, playlist.getId(), false));
    }

    @Override
    public void onError(Exception error) {
        activity.showMessage(activity.getString(com.zentevio.R.string.generic_error_msg));
    }
}
