package common;

import com.zentevio.content.ContentGenre;
import com.zentevio.profile.details.BaseProfileActivity;

import java.util.List;

/** A member's three top genres on the profile screen; fewer than three show none. */
public class TopGenresCallback extends LoadCallback<List<ContentGenre>> {

    private final BaseProfileActivity activity;

    public TopGenresCallback(BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ContentGenre> genres) {
        if (genres.size() >= 3) {
            activity.bindGenres(genres);
        }
    }
}
