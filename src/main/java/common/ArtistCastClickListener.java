package common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zentevio.activity.RadioTunerActivity;
import com.zentevio.fragment.ArtistFragment;

/**
 * The artist header's antenna button opens the radio tuner seeded with the artist, to tune the
 * artist's station before it plays.
 */
public class ArtistCastClickListener implements View.OnClickListener {

    private final ArtistFragment fragment;

    public ArtistCastClickListener(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RadioTunerActivity.class);
        RadioTunerActivity.putRadioSeed(intent, ArtistFragment.getArtistId(fragment));
        activity.startActivity(intent);
    }
}
