package o;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;

/** The listener network card's binder hands a tap on the play button to playTracks(). */
public class PlayTracksClickListener implements View.OnClickListener {

    private final ListenerNetworkView target;

    public PlayTracksClickListener(ButterKnife.ViewBinder<?> binder, ListenerNetworkView target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.playTracks();
    }
}
