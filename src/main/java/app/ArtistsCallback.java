package app;

import com.zentevio.content.Artist;

import common.LoadCallback;
import common.PageResult;

/** The artists loaded for the artists step (one load per genre, each adding its artists). */
public class ArtistsCallback extends LoadCallback<PageResult<Artist>> {

    private final FavoritePickerActivity<Artist> activity;

    public ArtistsCallback(FavoritePickerActivity<Artist> activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageResult<Artist> result) {
        activity.runOnUiThread(() -> activity.showItems(result.getItems()));
    }

    @Override
    public void onFailure(Exception error) {
        activity.runOnUiThread(activity::showError);
    }
}
