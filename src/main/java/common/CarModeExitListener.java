package common;

import android.view.View;

import com.zentevio.activity.player.CarModePlayerActivity;

/**
 * Click listener that the ButterKnife binder sets on the view bound to CarModePlayerActivity.exit().
 */
public class CarModeExitListener implements View.OnClickListener {

    private final CarModePlayerActivity target;

    public CarModeExitListener(Object binder, CarModePlayerActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.exit();
    }
}
