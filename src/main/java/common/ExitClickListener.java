package common;

import android.view.View;

import com.zentevio.activity.carmode.CarModeHomeActivity;

/**
 * Click listener that the ButterKnife binder sets on the view bound to CarModeHomeActivity.exit().
 */
public class ExitClickListener implements View.OnClickListener {

    private final CarModeHomeActivity target;

    public ExitClickListener(Object binder, CarModeHomeActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.exit();
    }
}
