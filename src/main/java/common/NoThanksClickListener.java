package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.activity.carmode.CarModeIntroActivity;

/** The car mode intro's binder hands a tap on its no-thanks button (back to normal mode) to noThanksButtonOnClick(). */
public class NoThanksClickListener implements View.OnClickListener {

    private final CarModeIntroActivity target;

    public NoThanksClickListener(ButterKnife.ViewBinder<?> binder, CarModeIntroActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.noThanksButtonOnClick();
    }
}
