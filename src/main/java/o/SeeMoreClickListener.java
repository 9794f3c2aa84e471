package o;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.profile.listenernetwork.view.ListenerNetworkView;

/** The listener network card's binder hands a tap on "see more" to openListenerNetwork(). */
public class SeeMoreClickListener implements View.OnClickListener {

    private final ListenerNetworkView target;

    public SeeMoreClickListener(ButterKnife.ViewBinder<?> binder, ListenerNetworkView target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.openListenerNetwork();
    }
}
