package o;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.playlist.details.PlaylistFragment;

/** The playlist screen's binder hands a tap on the follower count to openFollowerList(). */
public class FollowerListClickListener implements View.OnClickListener {

    private final PlaylistFragment target;

    public FollowerListClickListener(ButterKnife.ViewBinder<?> binder, PlaylistFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openFollowerList();
    }
}
