package core;

import android.app.DialogFragment;
import android.view.View;

import com.zentevio.content.Artist;
import com.zentevio.util.dependencies.DependenciesManager;

/** A tapped artist of the first-run dialog: the artist's station starts playing and the dialog closes. */
public class PremierItemClickListener implements View.OnClickListener {

    private final DialogFragment fragment;
    private final Artist artist;

    public PremierItemClickListener(DialogFragment fragment, Artist artist) {
        this.fragment = fragment;
        this.artist = artist;
    }

    @Override
    public void onClick(View view) {
        DependenciesManager.get().getStationPlayer().playStationById(artist.getRadioId());
        fragment.dismiss();
    }
}
