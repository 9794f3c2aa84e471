package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.listenernetwork.recycler.FriendsTracksViewHolder;

/** The friends' tracks row's binder hands a tap on its play button to playTracks(). */
public class FriendsPlayClickListener implements View.OnClickListener {

    private final FriendsTracksViewHolder target;

    public FriendsPlayClickListener(ButterKnife.ViewBinder<?> binder, FriendsTracksViewHolder target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.playTracks();
    }
}
