package common;

import android.view.View;

import com.zentevio.activity.player.CarModePlayerActivity;

/**
 * Click listener that the ButterKnife binder sets on the view bound to CarModePlayerActivity.playMoreLikeThis().
 */
public class PlayMoreLikeThisListener implements View.OnClickListener {

    private final CarModePlayerActivity target;

    public PlayMoreLikeThisListener(Object binder, CarModePlayerActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.playMoreLikeThis();
    }
}
