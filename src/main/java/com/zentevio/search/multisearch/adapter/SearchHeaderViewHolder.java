/*
 * Header row for a search section: it shows the section title and, when showSeeAll is set, a "see
 * all" link. When the link is shown, the whole row becomes clickable. A click opens the playlist
 * search or the single-category search for the item's query and category.
 */
package com.zentevio.search.multisearch.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.search.SingleCategorySearchActivity;
import com.zentevio.search.multisearch.model.SearchHeaderItem;
import com.zentevio.search.playlist.PlaylistSearchActivity;
import com.zentevio.util.view.ViewUtils;

class SearchHeaderViewHolder extends RecyclerView.w {

    @BindView(butterknife.R.id.title) TextView txtTitle;
    @BindView(R.id.see_all) TextView txtSeeAll;

    private SearchHeaderItem item;

    SearchHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(SearchHeaderItem item) {
        this.item = item;
        txtTitle.setText(item.title);
        // The link's visibility follows showSeeAll on each bind.
        ViewUtils.setViewsVisible(item.showSeeAll, new View[]{txtSeeAll});
        // This runs after item is stored because both this method and the click listener read the
        // current item.
        updateClickState();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = f.getContext();
            // Category 5 opens the dedicated playlist search.
            if (item.category == 5) {
                context.startActivity(PlaylistSearchActivity.createIntent(context,
                        item.query,
                        EventName.SEARCH_MAIN_SCREEN.eventName));
            } else {
                // Every category other than 5 goes to the single-category search with its category
                // number.
                SingleCategorySearchActivity.start(context,
                        item.category,
                        item.query,
                        EventName.SEARCH_MAIN_SCREEN.eventName);
            }
        }
    };

    private void updateClickState() {
        // The listener is set or removed on every bind because RecyclerView reuses holders. A
        // header without "see all" is made non-clickable so it does not keep a previous item's
        // action.
        f.setOnClickListener(item.showSeeAll ? clickListener : null);
        f.setClickable(item.showSeeAll);
    }
}
