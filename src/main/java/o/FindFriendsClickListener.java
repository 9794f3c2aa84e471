package o;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.view.FriendsContainer;

/** The friends card's binder hands a tap on its find-friends button to findFriends(). */
public class FindFriendsClickListener implements View.OnClickListener {

    private final FriendsContainer target;

    public FindFriendsClickListener(ButterKnife.ViewBinder<?> binder, FriendsContainer target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.findFriends();
    }
}
