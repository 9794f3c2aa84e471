package com.zentevio.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * Row that inflates its own layout and binds its views once. bindData keeps the item and hands it
 * to the subclass's hook (bind or bindItem, the two names the rows use); a tap on the row reports
 * the item to the click listener, if one is set.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Object item;
    private ItemClickListener itemClickListener;

    public BaseViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
        this(inflater.inflate(layoutRes, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void bindData(Object item) {
        this.item = item;
        bind(item);
        bindItem(item);
    }

    protected void bind(Object item) {
    }

    protected void bindItem(Object item) {
    }

    public Object getItem() {
        return item;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
