package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.details.BaseProfileActivity;

/** The profile screen's binder hands a tap on the find-friends button to findFriends(). */
public class FindFriendsClickListener implements View.OnClickListener {

    private final BaseProfileActivity target;

    public FindFriendsClickListener(ButterKnife.ViewBinder<?> binder, BaseProfileActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.findFriends();
    }
}
