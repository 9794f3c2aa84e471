package paging;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevio.content.ContentItem;
import com.zentevio.net.NetworkCallback;

import common.ContentItemListAdapter;

import java.util.List;

/**
 * The rows of a paged content list: loads a page of the service's list at a time (the next when the
 * last row shows, until the whole list is in), shows each item's name, and hands a tapped item to
 * onBindItem. The service's older calls take a range (start, end); the others an offset and a count.
 */
public abstract class ContentPager extends ContentItemListAdapter implements AdapterView.OnItemClickListener {

    /** The screen of the list, told when a page can't be had. */
    public interface Host {
        void onPageError(Exception error);
    }

    private final Context context;
    private final Host host;
    private final View emptyView;
    private final boolean rangePaging;
    private int totalCount = -1;
    private boolean loading;
    private int generation;

    /**
     * emptyView shows when the list is empty (null: nothing); rangePaging: loadPage's second number is
     * the end of the range, else the page's size.
     */
    public ContentPager(Context context, Host host, View emptyView, boolean rangePaging) {
        this.context = context;
        this.host = host;
        this.emptyView = emptyView;
        this.rangePaging = rangePaging;
    }

    /** Loads the items from offset on, at most limit of them (or up to limit, for range paging). */
    public abstract void loadPage(int offset, int limit, NetworkCallback callback);

    public abstract int getPageSize();

    /** A tapped item. */
    public abstract void onBindItem(ContentItem content, int position);

    /** Shows the list in listView, answers its taps and loads the first page. */
    public void attach(ListView listView) {
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
        }
        reload();
    }

    /** Empties the list and loads it again from the first page; pages of earlier loads are dropped. */
    public void reload() {
        generation++;
        items.clear();
        totalCount = -1;
        loading = false;
        notifyDataSetChanged();
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || (totalCount >= 0 && items.size() >= totalCount)) {
            return;
        }
        loading = true;
        final int loadGeneration = generation;
        final int offset = items.size();
        int size = getPageSize();
        loadPage(offset, rangePaging ? offset + size : size, new NetworkCallback() {
            @Override
            public void onSuccess(Object result) {
                if (loadGeneration != generation) {
                    return;
                }
                loading = false;
                ApiResponse response = (ApiResponse) result;
                List page = (List) response.getData();
                if (page != null) {
                    items.addAll(page);
                }
                // A short or empty page ends the list whatever total the answer gave.
                totalCount = page == null || page.size() < size ? items.size() : response.getTotalCount();
                notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {
                if (loadGeneration != generation) {
                    return;
                }
                loading = false;
                totalCount = items.size();
                host.onPageError(error);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(items.get(position).getName());
        if (position == items.size() - 1) {
            loadNextPage();
        }
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = parent instanceof ListView ? position - ((ListView) parent).getHeaderViewsCount() : position;
        onBindItem(items.get(index), index);
    }
}
