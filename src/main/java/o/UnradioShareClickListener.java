package o;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.playlist.details.PlaylistUnradioFragment;

/** The playlist screen's binder hands a tap on the share button to sharePlaylist(). */
public class UnradioShareClickListener implements View.OnClickListener {

    private final PlaylistUnradioFragment target;

    public UnradioShareClickListener(ButterKnife.ViewBinder<?> binder, PlaylistUnradioFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.sharePlaylist();
    }
}
