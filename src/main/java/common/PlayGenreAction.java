package common;

import android.app.Activity;

import com.zentevio.content.ContentGenre;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;

/** Plays a genre's popular tracks (the member's top genre in car mode); all genres' for the genre without an id. */
public class PlayGenreAction extends PlayAction {

    private final ContentGenre genre;

    public PlayGenreAction(Activity activity, ContentGenre genre) {
        super(activity);
        this.genre = genre;
    }

    @Override
    protected PlayContext createPlayContext() {
        if (genre.getId() == null) {
            return PlayContextFactory.create(PlayContext.Type.POPULAR_GENRE_TRACKS);
        }
        return PlayContextFactory.create(PlayContext.Type.GENRE_POPULAR_TRACKS, genre.getId(), genre.getName(), false);
    }
}
