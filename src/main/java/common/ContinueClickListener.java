package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.activity.carmode.CarModeIntroActivity;

/** The car mode intro's binder hands a tap on its continue button (stay in car mode) to continueButtonOnClick(). */
public class ContinueClickListener implements View.OnClickListener {

    private final CarModeIntroActivity target;

    public ContinueClickListener(ButterKnife.ViewBinder<?> binder, CarModeIntroActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.continueButtonOnClick();
    }
}
