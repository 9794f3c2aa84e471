/*
 * Type-ahead list of the user's artists, loaded page by page through ContentLoads with the current
 * search text. The downloads view is used when the app is offline or downloadsMode is set. That
 * choice selects the loader flag, empty messages, header rebuilding and the analytics screen.
 * Receivers for artists added and removed are registered in onCreate and removed in onDestroy, and
 * an action on an artist id resets the list.
 */
package com.zentevio.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import common.AppConfig;
import common.Analytics;
import com.zentevio.content.Artist;
import common.ArtistActions;
import common.ArtistListItem;
import common.ArtistsAddedReceiver;
import common.ArtistsRemovedReceiver;
import common.BroadcastRegistrar;
import common.ContentFilter;
import common.ContentLoads;
import common.ContentManager;
import common.ContentView;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;
import common.SearchState;

public class MyArtistsActivity extends TypeAheadContentListActivity<Artist> {

	private BroadcastReceiver contentReceiver;
    private BroadcastReceiver statusReceiver;

	@Override
    public boolean isSearchEnabled() {
        return true;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        contentReceiver = BroadcastRegistrar.registerArtistsAdded(this, new ArtistsAddedReceiver(this));
        statusReceiver = BroadcastRegistrar.registerArtistsRemoved(this, new ArtistsRemovedReceiver(this));
	}

	@Override
    protected boolean shouldRegisterDownloadReceiver() {
        // The other overrides read this to choose the downloads view: true in offline or downloads
        // mode.
        return AppConfig.isOffline() || downloadsMode;
    }

    @Override
    public void onDestroy() {
        // Removes both receivers from onCreate before the base class tears down.
        BroadcastRegistrar.unregister(this, contentReceiver);
        BroadcastRegistrar.unregister(this, statusReceiver);
        super.onDestroy();
    }

	@Override
    public void onResume() {
        super.onResume();
        // On each resume, an adapter with no rows that is not showing the empty state triggers
        // onSearchFallback.
        if (getAdapterCount() == 0 && !isEmptyState()) {
			onSearchFallback();
		}
        Analytics.track(Screen.getMyArtistsScreen(shouldRegisterDownloadReceiver()));

    }

	@Override
	public int getColumnCount() {
		return 20;
	}

	@Override
	public boolean rebuildHeaders() {
		// Headers are rebuilt only outside the downloads view.
		return !shouldRegisterDownloadReceiver();
	}

	@Override
	public boolean canShowMessage() {
		return true;
	}

	@Override
	public String getEmptyMessage() {
		// With search text, %prefix% is replaced by it, so typing ro shows a message naming ro;
		// without text, the downloads or full-view message is used.
		if (shouldRegisterDownloadReceiver()) {
			if (getSearchText() == null || getSearchText().length() == 0) {
				return getResources().getString(2131231576);
			} else {
				return getResources().getString(2131231510)
						.replace("%prefix%", getSearchText());
			}
		} else {
			if (getSearchText() == null || getSearchText().length() == 0) {
				return getResources().getString(2131231509);
			} else {
				return getResources().getString(2131231511)
						.replace("%prefix%", getSearchText());
			}
		}
	}

	@Override
    public void loadPage(int offset, int limit, LoadCallback<PageResult<Artist>> callback) {
	    // Offset and limit go through unchanged, together with the downloads switch, a fixed false
	    // and the search text.
	    ContentLoads.load(ContentManager.getInstance(), offset, limit, shouldRegisterDownloadReceiver(),
                false, getSearchText(), callback);
    }

    @Override
    protected void onItemAction(final String contentId, final SearchState searchState) {
    	// Only artist ids cause a reset; any other id leaves the list alone.
    	if (ContentFilter.isArtistId(contentId)) {
    		resetList(false);
    	}
	}

	@Override
	public void openItem(Artist item, int position) {
	    ArtistActions.open(this, item, true, downloadsMode);
	}

	@Override
	public String getItemKey(Artist item) {
	    return item.getKey();
	}

	@Override
	public ContentView createItemRow(Artist item, int position) {
	    // The analytics name here follows downloadsMode alone, while onResume also counts offline
	    // state.
	    return new ArtistListItem(this, item, position, true, downloadsMode, true,
	            Screen.getMyArtistsScreen(downloadsMode).analyticsName);
	}

	@Override
	public String getTitleText() {
		// The title follows offline state alone, not downloadsMode.
		return AppConfig.isOffline() ? getResources().getString(2131230906) :
    		getResources().getString(2131231515);
	}

	@Override
	public int getContentType() {
		return 2;
	}
}
