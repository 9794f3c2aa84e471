package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.details.BaseProfileActivity;

/** The profile screen's binder hands a tap on the private-profile notice to openEditProfile(). */
public class OpenEditProfileClickListener implements View.OnClickListener {

    private final BaseProfileActivity target;

    public OpenEditProfileClickListener(ButterKnife.ViewBinder<?> binder, BaseProfileActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openEditProfile();
    }
}
