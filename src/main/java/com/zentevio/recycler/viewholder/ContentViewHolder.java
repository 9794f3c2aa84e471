package com.zentevio.recycler.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Row of a content list. Binds the row's views once, when the holder is built, keeps the item that
 * the adapter binds (as both item and content, the two names the rows read) and hands the row to
 * its subclass's hook. The listener is what the row was built with: its adapter, a click listener,
 * or null for header rows.
 */
public abstract class ContentViewHolder<T> extends RecyclerView.ViewHolder {

    protected T item;
    protected T content;
    protected final Object listener;
    protected final Context context;
    private final Unbinder unbinder;

    public ContentViewHolder(View itemView, Object listener) {
        super(itemView);
        this.listener = listener;
        context = itemView.getContext();
        unbinder = ButterKnife.bind(this, itemView);
    }

    public T getItem() {
        return item;
    }

    /**
     * Stores the item and fills the row. The rows of the app's versions name their hook
     * differently; each overrides one of them and the others stay empty.
     */
    public void bindItem(T item) {
        this.item = item;
        this.content = item;
        bind(itemView);
        bindView(itemView);
        bindViews(itemView);
        bindContent(itemView);
        onBind(itemView);
        onBindView(itemView);
        onBindContent(itemView);
    }

    protected void bind(View view) {
    }

    protected void bindView(View view) {
    }

    protected void bindViews(View view) {
    }

    protected void bindContent(View view) {
    }

    protected void onBind(View view) {
    }

    protected void onBindView(View view) {
    }

    protected void onBindContent(View view) {
    }

    /** A tap on the row's overflow icon is a tap on the row: the list's listener opens the item's menu. */
    protected void bindOverflowIcon(View overflowIcon) {
        overflowIcon.setOnClickListener(view -> itemView.performClick());
    }

    protected void setupOverflowIcon(View overflowIcon) {
        bindOverflowIcon(overflowIcon);
    }

    /** Clears the row's bound views, when its list goes away. */
    public void unbind() {
        unbinder.unbind();
    }
}
