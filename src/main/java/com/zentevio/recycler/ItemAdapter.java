/*
 * Keeps its own list of items: setItems empties it, copies the new items in (null leaves it empty)
 * and redraws every row. Each row made gets the click listener set at that moment, and each bind
 * hands the row the item at its position.
 */
package com.zentevio.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, one row each: the subclass creates the rows, each row binds its item, and a
 * tapped row's item goes to the click listener.
 */
public abstract class ItemAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();
    private ItemClickListener<T> itemClickListener;

    protected abstract VH createTrackViewHolder(LayoutInflater inflater, ViewGroup parent);

    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * This is the adapter's own list, not a copy, so changes made to it need a notify call before
     * the rows show them.
     */
    public List<T> getItems() {
        return items;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = createTrackViewHolder(LayoutInflater.from(parent.getContext()), parent);
        // Rows that already exist keep the listener they got here, so a listener set later reaches
        // only rows made after it.
        holder.setItemClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
