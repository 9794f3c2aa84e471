package common;

import android.view.View;

import com.zentevio.view.MiniPlayer;

/**
 * Click listener that the ButterKnife binder sets on the view bound to MiniPlayer.openFullScreenPlayer().
 */
public class ArtClickListener implements View.OnClickListener {

    private final MiniPlayer target;

    public ArtClickListener(Object binder, MiniPlayer target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openFullScreenPlayer();
    }
}
