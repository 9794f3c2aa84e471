package common;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.listenernetwork.recycler.TopListenerTracksViewHolder;

/** The top listeners' tracks row's binder hands a tap on its play button to playTracks(). */
public class TopPlayClickListener implements View.OnClickListener {

    private final TopListenerTracksViewHolder target;

    public TopPlayClickListener(ButterKnife.ViewBinder<?> binder, TopListenerTracksViewHolder target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.playTracks();
    }
}
