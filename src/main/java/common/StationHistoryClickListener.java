package common;

import android.content.Context;
import android.content.Intent;

import com.zentevio.listeninghistory.ListeningHistoryActivity;
import com.zentevio.view.ButtonPanelView;

/** The panel's station history button: opens the listening history on its stations tab. */
public class StationHistoryClickListener extends PanelButtonClickListener {

    public StationHistoryClickListener(ButtonPanelView panel, TrackingEvent event, Context context) {
        super(event, context, new Intent(context, ListeningHistoryActivity.class)
                .putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", 3));
    }
}
