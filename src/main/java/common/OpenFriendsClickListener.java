package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.details.BaseProfileActivity;

/** The profile screen's binder hands a tap on the friends card to openFriends(). */
public class OpenFriendsClickListener implements View.OnClickListener {

    private final BaseProfileActivity target;

    public OpenFriendsClickListener(ButterKnife.ViewBinder<?> binder, BaseProfileActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openFriends();
    }
}
