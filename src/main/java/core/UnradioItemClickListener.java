package core;

import android.app.DialogFragment;
import android.view.View;

import com.zentevio.content.ContentStation;
import com.zentevio.util.dependencies.DependenciesManager;

/** A tapped station of the first-run dialog: it starts playing and the dialog closes. */
public class UnradioItemClickListener implements View.OnClickListener {

    private final DialogFragment fragment;
    private final ContentStation station;

    public UnradioItemClickListener(DialogFragment fragment, ContentStation station) {
        this.fragment = fragment;
        this.station = station;
    }

    @Override
    public void onClick(View view) {
        DependenciesManager.get().getStationPlayer().playStation(station);
        fragment.dismiss();
    }
}
