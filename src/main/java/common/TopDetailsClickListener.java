package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.listenernetwork.recycler.TopListenerTracksViewHolder;

/** The top listeners' tracks row's binder hands a tap on its details button to openPlaylistDetails(). */
public class TopDetailsClickListener implements View.OnClickListener {

    private final TopListenerTracksViewHolder target;

    public TopDetailsClickListener(ButterKnife.ViewBinder<?> binder, TopListenerTracksViewHolder target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openPlaylistDetails();
    }
}
