package o;

import android.view.View;

import com.zentevio.profile.view.TrackLimitedSizeListView;

/** The options button of a track row in a TrackLimitedSizeListView: opens that track's menu. */
public class TrackPlayListener implements View.OnClickListener {

    private final TrackLimitedSizeListView listView;
    private final int position;

    public TrackPlayListener(TrackLimitedSizeListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (position < listView.items.size()) {
            listView.queueTrack(view.getContext(), listView.items.get(position));
        }
    }
}
