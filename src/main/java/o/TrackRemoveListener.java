package o;

import com.mobeta.android.dslv.DragSortListView;
import com.zentevio.fragment.ListEditFragment;

/** A row of the list editor removed: its track leaves the list, and the list is changed. */
public class TrackRemoveListener implements DragSortListView.RemoveListener {
    private final ListEditFragment fragment;

    public TrackRemoveListener(ListEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void remove(int which) {
        ListEditFragment.EditListAdapter adapter = ListEditFragment.getAdapter(fragment);
        adapter.removeItem(which);
        adapter.notifyDataSetChanged();
        ListEditFragment.notifyDirty(fragment);
    }
}
