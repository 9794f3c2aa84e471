package com.zentevio.recycler.layout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zentevio.recycler.Orientation;

/** A grid of the given number of spans, scrolling in the given orientation. */
public class GridLayoutConfig extends RecyclerLayout {

    public GridLayoutConfig(Orientation orientation, int spanCount) {
        // GridLayoutManager reads no context when it is given its span count and orientation.
        super(new GridLayoutManager(null, spanCount, orientation.value, false));
    }
}
