package common;

import android.view.View;

import com.zentevio.activity.player.LiveRadioPlayerActivity;

/** The live radio player's lyrics slot, set only while LyricsFeature is on: a tap shows the slot as the feature says. */
public class LyricsClickListener implements View.OnClickListener {

    private final LiveRadioPlayerActivity activity;

    public LyricsClickListener(LiveRadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LiveRadioPlayerActivity.refreshViewsFor(activity);
    }
}
