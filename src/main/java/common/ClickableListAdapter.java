package common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a menu-like screen's ListView: its rows are the ClickableListItems that the
 * subclass builds (createItems, or buildItems under its other name), built again on refresh; a tap
 * on a row runs the row's click.
 */
public abstract class ClickableListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final Activity activity;
    private List<ClickableListItem> items = new ArrayList<>();

    public ClickableListAdapter(Activity activity) {
        this.activity = activity;
    }

    /** The rows, in order. */
    protected List<ClickableListItem> createItems(Context context) {
        return buildItems(context);
    }

    protected List<ClickableListItem> buildItems(Context context) {
        return new ArrayList<>();
    }

    /** Shows the rows in the list view and answers its taps. */
    public void attach(ListView listView) {
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        refresh(activity);
    }

    public void setListView(ListView listView) {
        attach(listView);
    }

    public void attachTo(ListView listView) {
        attach(listView);
    }

    /** Builds the rows again. */
    public void refresh(Context context) {
        List<ClickableListItem> built = createItems(context);
        items = built != null ? built : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void reload(Context context) {
        refresh(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ClickableListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isClickable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return items.get(position).getView(activity, position, convertView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's positions count its header views (the radio home's slideshow) before these rows.
        items.get(parent instanceof ListView ? position - ((ListView) parent).getHeaderViewsCount() : position).onClick(view);
    }
}
