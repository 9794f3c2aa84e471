/*
 * Shows a section header whose title is set once in the constructor; binding does nothing, so the
 * text stays the same whatever item the holder is bound to.
 */
package com.zentevio.playlist.taghub;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.R;

import com.zentevio.content.ContentItem;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;

public class SectionTitleViewHolder<T extends ContentItem> extends ContentViewHolder<T> {
    @BindView(R.id.title)
    protected TextView titleTv;

    public SectionTitleViewHolder(View itemView, ContentAdapter adapter, String title) {
        super(itemView, adapter);

        // A null title leaves the text that the inflated layout already holds.
        if (title != null) {
            titleTv.setText(title);
        }
    }

    public static int getLayoutRes() {
        return com.prirara.torraria.R.layout.list_item_section_header;
    }

    /**
     * Left empty on purpose: all content is set at construction.
     */
    @Override
    protected void onBind(View itemView) {
    }
}
