package o;

import android.view.View;
import android.view.ViewParent;

import com.mobeta.android.dslv.DragSortListView;
import com.zentevio.fragment.ListEditFragment;

/** A row's trash button in the list editor: the list removes the row (its remove listener takes the track out). */
public class RemoveTrackClickListener implements View.OnClickListener {
    private final ListEditFragment.EditListAdapter adapter;
    private final int position;

    public RemoveTrackClickListener(ListEditFragment.EditListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ViewParent parent = view.getParent();
        // the list that shows this adapter's rows
        while (parent != null && !(parent instanceof DragSortListView && ((DragSortListView) parent).getAdapter() == adapter)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((DragSortListView) parent).removeItem(position);
        }
    }
}
