package common;

import android.view.View;

/** A tap on the taste overlap plays the overlap's tracks. */
public class OverlapClickListener implements View.OnClickListener {

    private final BaseSingleUserTracksActivity activity;

    public OverlapClickListener(BaseSingleUserTracksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playTracks();
    }
}
