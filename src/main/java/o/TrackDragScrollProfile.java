package o;

import com.mobeta.android.dslv.DragSortListView;
import com.zentevio.fragment.ListEditFragment;

/**
 * How fast the list editor scrolls while a row is held at its edge: faster the deeper in the edge, and
 * faster for a longer list.
 */
public class TrackDragScrollProfile implements DragSortListView.DragScrollProfile {
    private final ListEditFragment fragment;

    public TrackDragScrollProfile(ListEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public float getSpeed(float w, long t) {
        ListEditFragment.EditListAdapter adapter = ListEditFragment.getAdapter(fragment);
        int rows = adapter == null ? 0 : adapter.getCount();
        return w * (0.5f + rows / 50f);
    }
}
