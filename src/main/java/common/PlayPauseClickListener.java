package common;

import android.view.View;

import com.zentevio.view.MiniPlayer;

/**
 * Click listener that the ButterKnife binder sets on the view bound to MiniPlayer.onPlayPauseStopClick().
 */
public class PlayPauseClickListener implements View.OnClickListener {

    private final MiniPlayer target;

    public PlayPauseClickListener(Object binder, MiniPlayer target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onPlayPauseStopClick();
    }
}
