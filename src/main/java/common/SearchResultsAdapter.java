/*
 * Flattens a SearchResults into one row list of header strings and items, which the ListView reads
 * through the BaseAdapter methods. setResults rebuilds the rows and notifies the list. A String
 * row is a header and any other row is an item, and that one test picks the view type, whether the
 * row is enabled, and its layout. bindTo wires the adapter and its click handling to a list, and
 * onItemClick turns an item row into a view intent for this app only.
 */
package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows search results as one list: a header per category that found something (artists, albums,
 * tracks, playlists, in that order), then that category's items. Tapping an item opens it through
 * the app's own content link (rhap:?id=...), which picks the screen from the kind of id.
 */
public class SearchResultsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Activity activity;
    /**
     * The rows are mixed: a String is a section header and a ContentItem is an item. Positions
     * from the list index into this list directly.
     */
    private final List<Object> rows = new ArrayList<>();

    public SearchResultsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void bindTo(ListView listView) {
        if (listView.getAdapter() != this) {
            listView.setAdapter(this);
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks from a list that shows another adapter, and clicks on header rows, whose
        // position holds a String.
        if (parent.getAdapter() != this || !(rows.get(position) instanceof ContentItem)) {
            return;
        }
        Object row = rows.get(position);
        // Builds a uri with the scheme rhap and the item's id as its only query parameter, e.g.
        // rhap:?id=<id>. appendQueryParameter encodes the id.
        Intent open = new Intent(Intent.ACTION_VIEW,
                new Uri.Builder().scheme("rhap").appendQueryParameter("id", ((ContentItem) row).getId()).build());
        // Restricting the intent to this app's package keeps other apps that handle the same
        // scheme from receiving it.
        open.setPackage(activity.getPackageName());
        try {
            activity.startActivity(open);
        } catch (ActivityNotFoundException e) {
            // No screen takes content links in this build.
        }
    }

    /**
     * results must not be null. Sections are added in this fixed order and empty ones get no
     * header, e.g. 2 artists and 1 track give the rows [Artists, a1, a2, Tracks, t1].
     */
    public void setResults(SearchResults results) {
        rows.clear();
        addSection(R.string.search_section_artists, results.getArtists());
        addSection(R.string.search_section_albums, results.getAlbums());
        addSection(R.string.search_section_tracks, results.getTracks());
        addSection(R.string.search_section_playlists, results.getPlaylists());
        notifyDataSetChanged();
    }

    private void addSection(int titleResId, List<ContentItem> items) {
        if (items.isEmpty()) {
            return;
        }
        rows.add(activity.getString(titleResId));
        rows.addAll(items);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever setResults rebuilds the rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled so the list does not treat them as tappable.
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean header = getItemViewType(position) == TYPE_HEADER;
        // The list hands back only a recycled view of the same view type, so a header never reuses
        // an item's view. Both layouts must have a TextView as their root for this cast.
        TextView view = (TextView) convertView;
        if (view == null) {
            int layout = header ? R.layout.search_results_section_header : R.layout.search_suggestion_item;
            view = (TextView) LayoutInflater.from(activity).inflate(layout, parent, false);
        }
        Object row = rows.get(position);
        view.setText(header ? (String) row : ((ContentItem) row).getName());
        return view;
    }
}
