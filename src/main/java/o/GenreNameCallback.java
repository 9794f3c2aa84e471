package o;

import com.zentevio.activity.GenrePagerActivity;
import com.zentevio.content.ContentGenre;

import common.LoadCallback;

/**
 * Titles a genre page that was opened without the genre's name, once the genre is fetched.
 */
public class GenreNameCallback extends LoadCallback<ContentGenre> {

    private final GenrePagerActivity activity;

    public GenreNameCallback(GenrePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ContentGenre genre) {
        if (genre != null) {
            activity.genreName = genre.getName();
            activity.setTitle(activity.getGenreTitle());
        }
    }

    @Override
    public void onError(Exception error) {
    }
}
