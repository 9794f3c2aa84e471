/*
 * A search screen for adding tracks to a playlist. createIntent records the search against the
 * playlist's id and name, then opens this activity with search area 2 and an empty key phrase.
 * getAdapter switches between a suggestion adapter and a search-results adapter according to
 * whether any text has been typed. Tapping a result only shows a toast with the track name.
 */
package com.zentevio.playlist;

import android.content.Context;
import android.content.Intent;

import com.zentevio.activity.SwitchingTypeAheadContentListActivity;
import com.zentevio.search.SingleCategorySearchActivity;

import common.ContentAdapterBase;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import com.zentevio.reporting.event.screen.Screen;
import common.SearchTracker;
import com.zentevio.util.UiUtils;
import com.zentevio.content.Track;
import common.TypeAheadAdapter;

public class AddTracksToPlaylistActivity extends SingleCategorySearchActivity {
    public static Intent createIntent(Context context, Playlist playlist) {
        // The search is tracked when the intent is built, before the activity starts.
        SearchTracker.trackSearch(context, playlist.getId(), playlist.getName());

        Intent intent = new Intent(context, AddTracksToPlaylistActivity.class);
        intent.putExtra("search_area", 2);
        intent.putExtra("key phrase", "");
        return intent;
    }

    @Override
    public synchronized ContentAdapterBase getAdapter() {
        // An empty query gets suggestions and any text gets results. The instanceof checks keep
        // the current adapter until the mode actually changes, and updateEmptyMessage runs only
        // when switching to suggestions.
        if (getSearchText().length() < 1) {
            if (!(contentAdapter instanceof SuggestionAdapter)) {
                contentAdapter = new SuggestionAdapter(this);
                updateEmptyMessage();
            }
        } else {
            if (!(contentAdapter instanceof SearchMoreAdapter)) {
                contentAdapter = new SearchMoreAdapter(this, Screen.SEARCH_MORE);
            }
        }

        return contentAdapter;
    }

    static class SearchMoreAdapter extends TypeAheadAdapter {
        @Override
        public void bindItem(ContentItem item, int position) {
            // Every item is cast to Track, so any other ContentItem type throws a
            // ClassCastException here.
            bindSearchItem((Track) item, position);
        }

        public SearchMoreAdapter(SwitchingTypeAheadContentListActivity activity, Screen searchSource) {
            super(activity, searchSource);
        }

        @Override
        public void bindSearchItem(Track item, int position) {
            UiUtils.showToast(getActivity(), item.getName());
        }
    }
}
