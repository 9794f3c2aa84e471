package common;

import android.view.View;

import com.zentevio.activity.player.KidsModePlayerActivity;

/**
 * Click listener that the ButterKnife binder sets on the view bound to KidsModePlayerActivity.exit().
 */
public class KidsModeExitListener implements View.OnClickListener {

    private final KidsModePlayerActivity target;

    public KidsModeExitListener(Object binder, KidsModePlayerActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.exit();
    }
}
