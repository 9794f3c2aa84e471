package com.zentevio.recycler;

/** Hears a tap on a list row, with the item the row shows. */
public interface ItemClickListener<T> {
    void onItemClick(T item);
}
