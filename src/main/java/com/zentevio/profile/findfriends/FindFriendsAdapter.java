/*
 * Recycler adapter over its own copy of a list of member profiles, one row each. setItems replaces
 * the whole list, and addItem swaps in an updated profile matched by guid or appends a new one.
 * Each holder is given the item click listener and a follow callback that forwards to the screen's
 * FollowListener.
 */
package com.zentevio.profile.findfriends;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.profile.Profile;
import com.zentevio.recycler.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/** The members that find friends lists, each with its follow button. */
public class FindFriendsAdapter extends RecyclerView.Adapter<FindFriendsViewHolder> {

    /** The screen: a tap on a row's follow button. */
    public interface FollowListener {
        void onFollowClick(Profile profile);
    }

    /** A row's follow button. */
    interface FollowClickListener {
        void onFollow(Profile profile);
    }

    private final ItemClickListener<Object> itemClickListener;
    private final FollowListener followListener;
    private final List<Profile> items = new ArrayList<>();

    public FindFriendsAdapter(ItemClickListener<Object> itemClickListener, FollowListener followListener) {
        this.itemClickListener = itemClickListener;
        this.followListener = followListener;
    }

    /**
     * Returns the live backing list; changes made through it are not announced to the recycler.
     */
    public List<Profile> getItems() {
        return items;
    }

    public void setItems(List<Profile> profiles) {
        items.clear();
        // A null list leaves no rows.
        if (profiles != null) {
            items.addAll(profiles);
        }
        notifyDataSetChanged();
    }

    /** Shows the profile again: in place of the listed one with its guid, or at the end. */
    public void addItem(Profile profile) {
        for (int i = 0; i < items.size(); i++) {
            // Guids are compared by calling equals on the listed profile's guid; only the first
            // match is replaced.
            if (items.get(i).getGuid().equals(profile.getGuid())) {
                items.set(i, profile);
                // Replacing in place keeps the row's position, so an updated profile redraws only
                // its own row.
                notifyItemChanged(i);
                return;
            }
        }
        items.add(profile);
        // The new row's index is the size after the add, minus one.
        notifyItemInserted(items.size() - 1);
    }

    @NonNull
    @Override
    public FindFriendsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder's follow click goes straight to the screen's FollowListener through a method
        // reference.
        FindFriendsViewHolder holder = new FindFriendsViewHolder(LayoutInflater.from(parent.getContext()), parent,
                followListener::onFollowClick);
        holder.setItemClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FindFriendsViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
