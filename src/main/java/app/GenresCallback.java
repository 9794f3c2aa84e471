/*
 * Receives one loaded genre and, on the UI thread, adds its subgenres to the picker list; a
 * failure hides loading and shows the error view only if the list is still empty.
 */
package app;

import com.zentevio.content.ContentGenre;

import common.LoadCallback;

/** The genre whose subgenres the genres step offers. */
public class GenresCallback extends LoadCallback<ContentGenre> {

    private final FavoritePickerActivity<ContentGenre> activity;

    public GenresCallback(FavoritePickerActivity<ContentGenre> activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ContentGenre genre) {
        // showItems changes views, so it runs on the UI thread wherever the load finished.
        activity.runOnUiThread(() -> activity.showItems(genre.getGenres()));
    }

    @Override
    public void onFailure(Exception error) {
        activity.runOnUiThread(activity::showError);
    }
}
