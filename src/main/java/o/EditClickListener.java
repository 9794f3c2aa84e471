package o;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.playlist.details.PlaylistPremierFragment;

/** The playlist screen's binder hands a tap on the edit button to openEditPlaylist(). */
public class EditClickListener implements View.OnClickListener {

    private final PlaylistPremierFragment target;

    public EditClickListener(ButterKnife.ViewBinder<?> binder, PlaylistPremierFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openEditPlaylist();
    }
}
