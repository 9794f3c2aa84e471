package common;

import com.zentevio.activity.carmode.CarModeHomeActivity;
import com.zentevio.content.ContentGenre;

import java.util.List;

/**
 * The member's top genre of the year arrived: it is kept as the player's top genre
 * (PlaybackController.getTopGenre) and shown on car home's genre shortcut; with none, the
 * shortcut says it is not available.
 */
public class TopGenreCallback extends LoadCallback<List<ContentGenre>> {

    private final CarModeHomeActivity activity;

    public TopGenreCallback(CarModeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ContentGenre> genres) {
        ContentGenre topGenre = genres == null || genres.isEmpty() ? new ContentGenre("", null, null) : genres.get(0);
        PlaybackControllerImpl.setTopGenre(activity, topGenre);
        activity.applyGenre(topGenre);
    }
}
