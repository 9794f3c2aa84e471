package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.details.BaseProfileActivity;

/** The profile screen's binder hands a tap on the third top genre to openUserCharts(). */
public class ThirdGenreClickListener implements View.OnClickListener {

    private final BaseProfileActivity target;

    public ThirdGenreClickListener(ButterKnife.ViewBinder<?> binder, BaseProfileActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openUserCharts();
    }
}
