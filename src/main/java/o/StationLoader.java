package o;

import android.app.Activity;
import android.content.Context;

import com.zentevio.fragment.RadioHomeFragment;

import java.util.List;

import common.ClickableListItem;
import common.ClickableListAdapter;

/** The radio home's list: the rows that its fragment builds (button panel, genre and live sections). */
public class StationLoader extends ClickableListAdapter {

    private final RadioHomeFragment fragment;

    public StationLoader(RadioHomeFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<ClickableListItem> buildItems(Context context) {
        return RadioHomeFragment.listItemsOf(fragment);
    }
}
