/*
 * Keeps the step's items in a list and their selection as a set of ids held in the order they were
 * picked. Loaded items come in through addItems, which drops duplicates by id. A tap goes through
 * toggle, which keeps the selection within maxSelections, then redraws the row and tells the
 * activity through onSelectionChanged. getSelectedItems maps the ids back to items and skips any
 * id with no listed item.
 */
package app;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The items of an onboarding step, each shown by name and toggled by a tap, up to maxSelections of
 * them. Items added by the user (add) are selected and, where addedFirst says so, listed first.
 */
public class SelectionAdapter<T extends ContentItem> extends RecyclerView.Adapter<SelectionAdapter.ItemHolder> {

    private final FavoritePickerActivity<T> activity;
    private final int maxSelections;
    private final boolean addedFirst;
    private final List<T> items = new ArrayList<>();
    /**
     * The LinkedHashSet keeps ids in the order they were picked, and getSelectedItems and
     * getSelectedGenres return them in that order.
     */
    private final Set<String> selectedIds = new LinkedHashSet<>();

    public SelectionAdapter(FavoritePickerActivity<T> activity, int maxSelections, boolean addedFirst) {
        this.activity = activity;
        this.maxSelections = maxSelections;
        this.addedFirst = addedFirst;
    }

    void addItems(List<T> loaded) {
        for (T item : loaded) {
            // An item already listed under the same id isn't added again, though the whole list is
            // still redrawn.
            if (indexOf(item.getId()) < 0) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /** Adds an item that the user picked elsewhere (search) and selects it, past the limit if need be. */
    public void add(T item) {
        int index = indexOf(item.getId());
        if (index < 0) {
            if (addedFirst) {
                // An item that is already listed keeps its place; only a new one is inserted, and
                // it goes at the top when addedFirst is set.
                items.add(0, item);
            } else {
                items.add(item);
            }
        }
        // There is no maxSelections check here: with a limit of 3 and three items picked, add
        // raises the count to 4.
        selectedIds.add(item.getId());
        notifyDataSetChanged();
    }

    private int indexOf(String id) {
        for (int i = 0; i < items.size(); i++) {
            // An item whose id is null matches no id, not even a null one.
            if (items.get(i).getId() != null && items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** Selects or unselects the item; a selection past maxSelections is refused. */
    boolean toggle(T item) {
        // Removing first means a selected item always unselects, even when the set is at or over
        // the limit; false is returned in that case.
        if (selectedIds.remove(item.getId())) {
            return false;
        }
        // With maxSelections 3 and three ids held, a fourth tap returns false and leaves the set
        // as it was. Callers can't tell this refusal apart from an unselect.
        if (selectedIds.size() >= maxSelections) {
            return false;
        }
        selectedIds.add(item.getId());
        return true;
    }

    public List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>();
        for (String id : selectedIds) {
            int index = indexOf(id);
            if (index >= 0) {
                selected.add(items.get(index));
            }
        }
        return selected;
    }

    /** The genres of the selection: a genre's own id, an artist's genre. */
    public ArrayList<String> getSelectedGenres() {
        ArrayList<String> genres = new ArrayList<>();
        for (T item : getSelectedItems()) {
            // An artist gives its genre id and any other item its own id. Nulls and repeats are
            // skipped, so two artists of the same genre yield one entry.
            String genre = item instanceof Artist ? ((Artist) item).getGenreId() : item.getId();
            if (genre != null && !genres.contains(genre)) {
                genres.add(genre);
            }
        }
        return genres;
    }

    public int getCount() {
        // This counts selected ids, which can include ids that add put past the limit.
        return selectedIds.size();
    }

    public boolean isEmpty() {
        return selectedIds.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(android.graphics.Color.WHITE);
        // The minimum height is 64 dp in pixels: at density 2.0 a row is at least 128 px tall.
        view.setMinHeight((int) (64 * parent.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        T item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.getName());
        boolean selected = selectedIds.contains(item.getId());
        view.setSelected(selected);
        view.setBackgroundResource(selected ? com.zentevio.R.color.onboarding_item_selected
                : com.zentevio.R.color.onboarding_item_unselected);
        // The listener is set again on every bind, so it captures the item bound now and not one
        // from a row's earlier use.
        view.setOnClickListener(v -> {
            boolean nowSelected = toggle(item);
            // The position is read at click time, so the row that redraws is the item's current
            // one.
            notifyItemChanged(holder.getAdapterPosition());
            activity.onSelectionChanged(item, nowSelected);
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(TextView view) {
            super(view);
        }
    }
}
