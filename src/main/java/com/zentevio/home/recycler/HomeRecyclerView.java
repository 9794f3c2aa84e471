/*
 * A RecyclerView for the home screen. Its first five adapter positions are fixed header rows, and
 * later positions show standard Tag items. setItems splits the incoming tags into headerItems and
 * standardItems. The adapter maps each position to a HeaderType, inflates that type's layout, and
 * binds only standard rows, offset by headerCount. The column count comes from a styled attribute,
 * default 2, and is shared by the layout manager and GridSpacingDecoration. setup must run before
 * setItems.
 */
package com.zentevio.home.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentevio.R;
import com.zentevio.content.Tag;

import java.util.ArrayList;
import java.util.List;

import common.HomeSpanSizeLookup;
import common.HomeViewHolder;
import common.SpanLayoutManager;
import common.StandardViewHolder;
import common.ViewHolderListener;

public class HomeRecyclerView extends RecyclerView {

    /**
     * viewType is what getItemViewType returns and onCreateViewHolder receives, and fromViewType
     * maps it back. Row order is fixed separately by fromPosition, not by these numbers.
     */
    public enum HeaderType {
        HEADER_FEATURED(0, R.layout.home_row_header_featured_this_week),
        HEADER_THEME_TAGS(1, R.layout.home_row_header_theme_tags),
        HEADER_REPLAY(2, R.layout.home_row_header_replay),
        HEADER_RECOMMENDED(3, R.layout.home_row_header_recommended),
        HEADER_MY_MUSIC(4, R.layout.home_row_header_my_music),
        STANDARD(5, R.layout.home_row_item_standard);

        public final int viewType;
        public final int layoutResId;

        HeaderType(int viewType, int resId) {
            this.viewType = viewType;
            this.layoutResId = resId;
        }

        /**
         * Linear scan over the constants. An unknown view type returns null, and createHolder
         * would then throw NullPointerException reading layoutResId.
         */
        static HeaderType fromViewType(int viewType) {
            for (HeaderType headerType : HeaderType.values()) {
                if (headerType.viewType == viewType) {
                    return headerType;
                }
            }
            return null;
        }

        /**
         * Position 0 is replay, 1 is my music, 2 is recommended, 3 is featured and 4 is theme
         * tags. Position 5 and above, and any negative position, map to STANDARD.
         */
        static HeaderType fromPosition(int position) {
            if (position == 0) {
                return HEADER_REPLAY;
            } else if (position == 1) {
                return HEADER_MY_MUSIC;
            } else if (position == 2) {
                return HEADER_RECOMMENDED;
            } else if (position == 3) {
                return HEADER_FEATURED;
            } else if(position == 4){
                return HEADER_THEME_TAGS;
            } else {
                return STANDARD;
            }
        }

        /**
         * True exactly for positions 0 to 4. This must stay in step with headerCount, which the
         * adapter and the decoration subtract from positions.
         */
        public static boolean isHeader(int position) {
            return fromPosition(position) != STANDARD;
        }
    }

    private ViewHolderListener listener;

    /**
     * Both lists are filled only by setItems, which appends without clearing. Calling it twice
     * with the same tags therefore holds each tag twice.
     */
    List<Tag> headerItems = new ArrayList<>();
    List<Tag> standardItems = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * Number of fixed header rows. It is static so the static GridSpacingDecoration can read it,
     * and all instances share it.
     */
    private static int headerCount = 5;

    public HomeRecyclerView(Context context) {
        this(context, null, 0);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The decoration and the layout manager both get spanCount, so spacing is computed for the
     * same column count the grid uses.
     */
    public HomeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        int spanCount = readSpanCount(context, attrs);
        addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.home_cards_padding), spanCount));
        SpanLayoutManager layoutManager = new SpanLayoutManager(context, spanCount);
        layoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(this, layoutManager));
        setLayoutManager(layoutManager);
    }

    private int readSpanCount(Context context, AttributeSet attrs) {
        // Without attributes, for example from the one-argument constructor, the grid has 2
        // columns.
        if (attrs == null) {
            return 2;
        }

        // Reads index 0 of the HomeRecyclerView styleable, defaulting to 2. The finally block
        // recycles the TypedArray even if getInt throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HomeRecyclerView, 0, 0);
        try {
            return array.getInt(0, 2);
        } finally {
            array.recycle();
        }
    }

    /**
     * Must be called before setItems, which calls notifyDataSetChanged on getAdapter() and would
     * throw while no adapter is set.
     */
    public void setup(ViewHolderListener listener) {
        this.listener = listener;
        setAdapter(new HomeAdapter());
    }

    /**
     * A null list is ignored. For example, tags A (standard), B (header) and C (standard) give
     * standardItems [A, C], headerItems [B] and 7 adapter rows.
     */
    public void setItems(List<Tag> items) {
        if (items == null) {
            return;
        }
        for (Tag item : items) {
            if (item.isStandard()) {
                standardItems.add(item);
            } else {
                headerItems.add(item);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Static, so it holds no reference to the view and reads headerCount only through the static
     * field.
     */
    static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spanCount;
        private final int spacing;

        public GridSpacingDecoration(int spacing, int spanCount) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Converts to an index among standard items. With 5 headers, adapter position 7
            // becomes index 2, while header rows and NO_POSITION become negative.
            int position = parent.getChildAdapterPosition(view);
            position -= headerCount;
            // The column is 1-based: with spanCount 2, index 0 is column 1 and index 1 is column
            // 2. Negative positions give a column of at most 0 but return on the next check.
            int column = position % spanCount + 1; // item column
            if (position < 0) {
                return;
            }
            // Assuming one span per standard item, only columns before the last get right spacing,
            // so gaps fall between columns. With spanCount 2, index 2 gets right and top spacing
            // and index 3 gets only top.
            if (column < spanCount) {
                outRect.right = spacing;
            }

            outRect.top = spacing;
        }
    }

    /**
     * Inner class, so it reads the view's inflater, listener and item lists directly.
     */
    class HomeAdapter extends RecyclerView.Adapter {

        private HomeAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((HomeViewHolder) holder, position);
        }

        /**
         * Inflates the type's layout without attaching it to the parent, then picks the holder
         * class. STANDARD falls through to StandardViewHolder.
         */
        public HomeViewHolder createHolder(ViewGroup parent, int viewType) {
            HeaderType headerType = HeaderType.fromViewType(viewType);
            View v = inflater.inflate(headerType.layoutResId, parent, false);
            if (headerType == HeaderType.HEADER_REPLAY) {
                return new HeaderReplayViewHolder(v);
            } else if (headerType == HeaderType.HEADER_RECOMMENDED) {
                return new HeaderListenerNetworkViewHolder(v);
            } else if (headerType == HeaderType.HEADER_FEATURED) {
                return new HeaderFeaturedViewHolder(v, listener);
            } else if (headerType == HeaderType.HEADER_THEME_TAGS) {
                // Passes the live headerItems list, which the holder reads once when it is
                // created.
                return new HeaderThemeTagsViewHolder(v, headerItems);
            } else if (headerType == HeaderType.HEADER_MY_MUSIC) {
                return new HeaderMyMusicViewHolder(v);
            }

            return new StandardViewHolder(v);
        }

        /**
         * Header holders are never bound. A standard row at position p shows standardItems.get(p -
         * headerCount), so position 6 shows index 1.
         */
        public void bindHolder(HomeViewHolder holder, int position) {
            if (HeaderType.isHeader(position)) {
                return;
            }
            Tag tag = standardItems.get(position - headerCount);
            holder.bind(tag);
        }

        /**
         * With no header tags the count is 4, covering only positions 0 to 3, so the theme-tags
         * row and every standard item stay hidden. Otherwise the count is the 5 headers plus the
         * standard items.
         */
        @Override
        public int getItemCount() {
            if (headerItems.isEmpty()) {
                return headerCount - 1;
            }
            return standardItems.size() + headerCount;
        }

        @Override
        public int getItemViewType(int position) {
            return HeaderType.fromPosition(position).viewType;
        }
    }
}
