package common;

import android.view.View;

import com.zentevio.activity.player.LiveRadioPlayerActivity;

/**
 * Click listener that the ButterKnife binder sets on the view bound to MiniPlayer.onPlayPauseStopClick(); on the live
 * radio player's play/pause bar it pauses or plays on and shows the new state.
 */
public class PlayPauseClickListener implements View.OnClickListener {

    private final Runnable onPlayPauseStop;
    private final LiveRadioPlayerActivity activity;

    public PlayPauseClickListener(Object binder, Runnable onPlayPauseStop) {
        this.onPlayPauseStop = onPlayPauseStop;
        this.activity = null;
    }

    public PlayPauseClickListener(LiveRadioPlayerActivity activity) {
        this.onPlayPauseStop = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity != null) {
            LiveRadioPlayerActivity.getStateHelper(activity).resume(activity);
            LiveRadioPlayerActivity.refreshViewsFor(activity);
            return;
        }
        onPlayPauseStop.run();
    }
}
