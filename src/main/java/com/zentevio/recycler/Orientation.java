/*
 * Pairs each direction with the matching RecyclerView orientation constant, held in value.
 */
package com.zentevio.recycler;

import androidx.recyclerview.widget.RecyclerView;

public enum Orientation {
    HORIZONTAL(RecyclerView.HORIZONTAL),
    VERTICAL(RecyclerView.VERTICAL);

    public final int value;

    Orientation(int value) {
        this.value = value;
    }
}
