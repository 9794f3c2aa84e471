package o;

import com.mobeta.android.dslv.DragSortListView;
import com.zentevio.content.Track;
import com.zentevio.fragment.ListEditFragment;

/** A row of the list editor dropped at another place: the track moves there, and the list is changed. */
public class TrackDropListener implements DragSortListView.DropListener {
    private final ListEditFragment fragment;

    public TrackDropListener(ListEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to) {
            return;
        }
        ListEditFragment.EditListAdapter adapter = ListEditFragment.getAdapter(fragment);
        Track track = (Track) adapter.getItem(from);
        adapter.removeItem(from);
        adapter.addItem(to, track);
        adapter.notifyDataSetChanged();
        ListEditFragment.notifyDirty(fragment);
    }
}
