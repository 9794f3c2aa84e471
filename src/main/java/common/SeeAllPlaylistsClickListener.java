package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.details.BaseProfileActivity;

/** The profile screen's binder hands a tap on the playlists' see-all button to startMyPlaylistsActivity(). */
public class SeeAllPlaylistsClickListener implements View.OnClickListener {

    private final BaseProfileActivity target;

    public SeeAllPlaylistsClickListener(ButterKnife.ViewBinder<?> binder, BaseProfileActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.startMyPlaylistsActivity();
    }
}
