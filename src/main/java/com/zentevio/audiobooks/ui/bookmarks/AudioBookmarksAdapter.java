/*
 * Backs a RecyclerView with one book's bookmarks. setBookmarks replaces the whole list and redraws
 * every row. Each holder gets the delete listener and the click listener once, when it is created,
 * and binding only swaps the bookmark it shows.
 */
package com.zentevio.audiobooks.ui.bookmarks;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import books.BookmarkItem;
import listeners.ProfileClickListener;

/** A book's bookmarks, one row each: a tap hands the bookmark to the click listener, the row's delete to the listener. */
class AudioBookmarksAdapter extends RecyclerView.Adapter<AudioBookmarkViewHolder> {

    /**
     * The adapter's own list, filled by copying in setBookmarks, so adding to or removing from the
     * caller's list has no effect until the next setBookmarks.
     */
    private final List<BookmarkItem> bookmarks = new ArrayList<>();
    private final ProfileClickListener clickListener;
    private final AudioBookmarkViewHolder.Listener listener;

    AudioBookmarksAdapter(ProfileClickListener clickListener, AudioBookmarkViewHolder.Listener listener) {
        this.clickListener = clickListener;
        this.listener = listener;
    }

    void setBookmarks(List<BookmarkItem> items) {
        bookmarks.clear();
        bookmarks.addAll(items);
        // Full refresh with no item animations; row positions become those of the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AudioBookmarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Listeners are attached at creation rather than per bind, because RecyclerView reuses
        // holders across positions.
        AudioBookmarkViewHolder holder = new AudioBookmarkViewHolder(LayoutInflater.from(parent.getContext()), parent, listener);
        holder.setItemClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AudioBookmarkViewHolder holder, int position) {
        holder.bindData(bookmarks.get(position));
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }
}
