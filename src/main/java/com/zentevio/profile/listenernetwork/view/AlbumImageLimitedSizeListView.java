/*
 * Shows a horizontal row of image cells, one per Track, using the limited-size linear list base
 * class. Each cell loads its track's image, and taps do nothing, because items are not clickable
 * and the click handler is empty.
 */
package com.zentevio.profile.listenernetwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.view.LinearLimitedSizeListView;

import com.zentevio.content.Track;

public class AlbumImageLimitedSizeListView extends LinearLimitedSizeListView<Track> {

    public AlbumImageLimitedSizeListView(Context context) {
        this(context, null, 0);
    }

    public AlbumImageLimitedSizeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumImageLimitedSizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    public int getItemLayoutId() {
        return 2130903277;
    }

    @Override
    public boolean isItemClickable() {
        return false;
    }

    /**
     * The item layout's root view must be a RhapsodyImageView, because the bound view is cast to
     * it directly.
     */
    @Override
    public void bindView(View itemView, Track item, int position) {
        ((RhapsodyImageView) itemView).loadImage(item);
    }

    @Override
    public void onClick(View v) {
    }
}
