package common;

import com.zentevio.R;
import com.zentevio.activity.player.PlayerBaseActivity;
import com.zentevio.util.UiUtils;

/**
 * The answer to a rating of the playing track: a failure is shown.
 */
public class RatingCallback extends LoadCallback<Boolean> {

    protected final PlayerBaseActivity activity;

    public RatingCallback(PlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean rated) {
        // A stored dislike needs nothing more: the track was skipped when it was given.
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        UiUtils.showToast(R.string.player_rating_failed);
    }
}
