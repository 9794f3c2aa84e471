package common;

import android.content.Intent;
import android.view.View;

import com.zentevio.settings.activity.PlaybackSettingsActivity;

/**
 * The quality guide row of a menu list: opens the playback settings, where the streaming and
 * download qualities are chosen.
 */
public class QualityGuideClickHandler implements View.OnClickListener {

    /** The menu list whose row this is. */
    public QualityGuideClickHandler(ClickableListAdapter menu) {
    }

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), PlaybackSettingsActivity.class));
    }
}
