package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.details.BaseProfileActivity;

/** The profile screen's binder hands a tap on the artist count to openUserCharts(). */
public class NumArtistsClickListener implements View.OnClickListener {

    private final BaseProfileActivity target;

    public NumArtistsClickListener(ButterKnife.ViewBinder<?> binder, BaseProfileActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openUserCharts();
    }
}
