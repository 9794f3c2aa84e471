package common;

import com.zentevio.activity.player.PlayerBaseActivity;
import com.zentevio.content.Track;

/**
 * The answer to a thumbs-up: once the like is stored, the liked track is the screen's current one
 * (which keeps the thumbs-up lit); after a failure the thumbs-up can be pressed again.
 */
public class LikeCallback extends RatingCallback {

    private final Track track;

    public LikeCallback(PlayerBaseActivity activity, Track track) {
        super(activity);
        this.track = track;
    }

    @Override
    public void onSuccess(Boolean rated) {
        activity.currentTrack = track;
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        activity.currentTrack = null;
    }
}
