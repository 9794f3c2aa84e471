package o;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.playlist.details.PlaylistPremierFragment;

/** The playlist screen's binder hands a tap on the follow button to onFollowButtonClick(). */
public class FollowClickListener implements View.OnClickListener {

    private final PlaylistPremierFragment target;

    public FollowClickListener(ButterKnife.ViewBinder<?> binder, PlaylistPremierFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onFollowButtonClick();
    }
}
