package o;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.playlist.details.PlaylistPremierFragment;

/** The playlist screen's binder hands a tap on the add-tracks button to sharePlaylist(). */
public class ShareClickListener implements View.OnClickListener {

    private final PlaylistPremierFragment target;

    public ShareClickListener(ButterKnife.ViewBinder<?> binder, PlaylistPremierFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.sharePlaylist();
    }
}
