/*
 * Vertical list that lays out the listener network screen as four fixed sections, in this order: a
 * cover image, top listeners' tracks, friends' tracks and recommended users. The adapter maps each
 * position straight to a ViewType by index, inflates that type's layout and creates the matching
 * holder. The first three holders load their own data, while the recommended-users holder is fed
 * the profiles list held here. setup must run before setProfiles or getProfileAdapter, since both
 * go through getAdapter.
 */
package com.zentevio.profile.listenernetwork.recycler;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentevio.R;
import com.zentevio.profile.Profile;

import java.util.Collections;
import java.util.List;

import com.zentevio.recycler.BaseViewHolder;
import common.SpacingItemDecoration;

public class ListenerNetworkRecyclerView extends RecyclerView {

    /**
     * Starts as an empty list so a recommended-users holder created before setProfiles shows
     * nothing; a null list would fail when that holder calls size().
     */
    private List<Profile> profiles = Collections.EMPTY_LIST;
    private LayoutInflater inflater;

    public ListenerNetworkRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflater = LayoutInflater.from(context);
        // The spacing is the full-margin dimension, rounded to whole pixels by
        // getDimensionPixelSize.
        addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.list_item_full_margin)));
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    public ListenerNetworkRecyclerView(Context context) {
        // Both shorter constructors delegate with defStyle 0, so the inflater, decoration and
        // layout manager are set up in one place.
        this(context, null, 0);
    }

    public ListenerNetworkRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setup() {
        setAdapter(new ListenerNetworkAdapter());
    }

    /**
     * The recommended-users row receives profiles when its holder is created in
     * inflateViewHolder and again each time bindHolder binds it.
     */
    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
        // Replacing the field alone would not reach an existing holder; notifyDataSetChanged makes
        // the adapter rebind every row, and bindHolder then pushes the new list into the
        // recommended-users holder.
        getAdapter().notifyDataSetChanged();
    }

    public ListenerNetworkAdapter getProfileAdapter() {
        return (ListenerNetworkAdapter) getAdapter();
    }

    public class ListenerNetworkAdapter extends Adapter<BaseViewHolder> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType, so for positions 0 to 3 it is always one of the
            // four indices and the lookup finds a type.
            ViewType type = ViewType.lookupByIndex(viewType);
            View itemView = inflater.inflate(type.layoutResId, parent, false);
            // Anything that is not IMAGE, TOP_LISTENERS or FRIENDS falls through to
            // UserTracksViewHolder, which is the only holder given the current profiles at
            // creation.
            if (type == ViewType.TOP_LISTENERS) {
                return new TopListenerTracksViewHolder(itemView);
            } else if(type == ViewType.FRIENDS) {
                return new FriendsTracksViewHolder(itemView);
            } else if (type == ViewType.IMAGE) {
                return new ListenerNetworkImageViewHolder(itemView);
            } else {
                UserTracksViewHolder userTracksViewHolder = new UserTracksViewHolder(itemView);
                userTracksViewHolder.setProfiles(profiles);
                return userTracksViewHolder;
            }
        }

        public void bindHolder(BaseViewHolder holder, int position) {
            // Only the recommended-users row (position 3) is rebound with data; the other rows
            // keep whatever their own callbacks delivered.
            if (getItemViewType(position) == ViewType.RECOMMENDED_USERS.index) {
                ((UserTracksViewHolder) holder).setProfiles(profiles);
            }
        }

        @Override
        public int getItemCount() {
            // One row per ViewType: positions 0 to 3 map to IMAGE, TOP_LISTENERS, FRIENDS and
            // RECOMMENDED_USERS.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: position 2 finds FRIENDS and returns its index 2, which inflateViewHolder
            // turns back into FRIENDS. getItemCount and the enum indices must stay in step,
            // because a position with no matching index makes findByIndex return null and this
            // line throw.
            return ViewType.findByIndex(position).index;
        }

        /** Binds the sections again (the screen comes back into view). */
        public void refresh() {
            notifyDataSetChanged();
        }

    }

    /**
     * Each constant pairs an index, used both as the list position and as the view type, with the
     * layout inflated for it.
     */
    enum ViewType {
        IMAGE(0, R.layout.listener_network_image_item),
        TOP_LISTENERS(1, R.layout.listener_recommended_tracks_item),
        FRIENDS(2, R.layout.friends_recommended_tracks_item),
        RECOMMENDED_USERS(3, R.layout.recommended_listeners_item);

        public final int index;
        public final int layoutResId;

        ViewType(int index, int layoutResId) {
            this.index = index;
            this.layoutResId = layoutResId;
        }

        /**
         * Linear scan over values() that returns null when no constant has the index.
         */
        static ViewType findByIndex(int id) {
            for (ViewType type : values()) {
                if (type.index == id) {
                    return type;
                }
            }
            return null;
        }

        /**
         * The same scan as findByIndex, used on the inflate side to turn a view type back into its
         * constant.
         */
        static ViewType lookupByIndex(int index) {
            for (ViewType type : values()) {
                if (type.index == index) {
                    return type;
                }
            }
            return null;
        }
    }
}
