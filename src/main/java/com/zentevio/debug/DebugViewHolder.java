/*
 * A debug list row that shows only the name of its content item in one text view. getLayoutRes
 * gives the row layout for it.
 */
package com.zentevio.debug;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.R;

import com.zentevio.recycler.viewholder.ContentViewHolder;

import holder.ViewHolderListener;

import com.zentevio.content.ContentItem;

class DebugViewHolder<T extends ContentItem> extends ContentViewHolder<T> {
    @BindView(R.id.title)
    TextView titleTv;

    DebugViewHolder(View itemView, ViewHolderListener bus) {
        super(itemView, bus);
    }

    @Override
    protected void onBindView(View view) {
        // item comes from ContentViewHolder and is cast to ContentItem only to call getName.
        titleTv.setText(((ContentItem) item).getName());
    }

    public static int getLayoutRes() {
        return com.prirara.torraria.R.layout.list_item_debug_title;
    }
}
