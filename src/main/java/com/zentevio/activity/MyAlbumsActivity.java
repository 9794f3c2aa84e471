/*
 * Type-ahead list of the user's albums, loaded page by page through ContentLoads with the current
 * search text. One switch selects the downloads view, used when the app is offline or
 * downloadsMode is set. That switch drives the loader flag, the empty messages, header rebuilding
 * and the analytics screen. Two receivers registered in onCreate and removed in onDestroy react to
 * albums being added or removed, and onItemAction resets the list when the id acted on is an album
 * id.
 */
package com.zentevio.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.zentevio.content.Album;
import common.AlbumActions;
import common.AlbumListItem;
import common.AlbumsAddedReceiver;
import common.AlbumsRemovedReceiver;
import common.AppConfig;
import common.BroadcastRegistrar;
import common.ContentFilter;
import common.ContentLoads;
import common.ContentManager;
import common.ContentView;
import common.Analytics;
import common.LoadCallback;
import common.MediaLibrary;
import common.PageResult;
import com.zentevio.reporting.event.screen.Screen;
import common.SearchState;

public class MyAlbumsActivity extends TypeAheadContentListActivity<Album> {

	private BroadcastReceiver contentReceiver;
    private BroadcastReceiver statusReceiver;

	@Override
    public boolean isSearchEnabled() {
        return true;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        contentReceiver = BroadcastRegistrar.registerAlbumsAdded(this, new AlbumsAddedReceiver(this));
        statusReceiver = BroadcastRegistrar.registerAlbumsRemoved(this, new AlbumsRemovedReceiver(this));
	}

	@Override
	protected boolean shouldRegisterDownloadReceiver() {
	    // The other overrides read this to choose the downloads view: true in offline or downloads
	    // mode.
	    return AppConfig.isOffline() || downloadsMode;
	}

	@Override
    public void onResume() {
        super.onResume();
        // On each resume, an empty adapter that is not already in the empty state triggers
        // onSearchFallback.
        if (getAdapterCount() == 0 && !isEmptyState()) {
			onSearchFallback();
		}
        Analytics.track(Screen.albumsScreen(shouldRegisterDownloadReceiver()));
    }

	@Override
    public void onDestroy() {
        // Both receivers from onCreate are unregistered before the base teardown.
        BroadcastRegistrar.unregister(this, contentReceiver);
        BroadcastRegistrar.unregister(this, statusReceiver);
        super.onDestroy();
    }

	@Override
    public int invalidateAdapter() {
        return 1;
    }

	@Override
	public boolean rebuildHeaders() {
	    // Headers are rebuilt only for the full collection, never in the downloads view.
	    return !shouldRegisterDownloadReceiver();
	}

	@Override
	public int getColumnCount() {
		return 20;
	}

	@Override
	public boolean canShowMessage() {
		return true;
	}

	@Override
	public String getEmptyMessage() {
		if (shouldRegisterDownloadReceiver()) {
			// Four messages: downloads or full view, each with and without search text. With text,
			// %prefix% becomes that text, so a search for ab puts ab into the message.
			if (getSearchText() == null || getSearchText().length() == 0) {
				return getResources().getString(2131231576);
			} else {
				return getResources().getString(2131231499)
						.replace("%prefix%", getSearchText());
			}
		} else {
			if (getSearchText() == null || getSearchText().length() == 0) {
				return getResources().getString(2131231498);
			} else {
				return getResources().getString(2131231500)
						.replace("%prefix%", getSearchText());
			}
		}

	}

	@Override
	public void openItem(Album item, int position) {
	    AlbumActions.open(this, item, true, downloadsMode);
	}

	@Override
	public String getItemKey(Album item) {
	    return item.getKey();
	}

	@Override
	public ContentView createItemRow(Album item, int position) {
	    // The added flag comes from a MediaLibrary lookup on the album id, made once for every row
	    // built.
	    return new AlbumListItem(this, item, position, true, false, AppConfig.isOffline(),
	            downloadsMode, MediaLibrary.lookup(item.getId(), null, true).isAdded(), false,
	            Screen.MY_ALBUMS.screenName);
	}

	@Override
	public String getTitleText() {
		return AppConfig.isOffline() ? getResources().getString(2131230873) :
			getResources().getString(2131231502);
	}

	@Override
    public void loadPage(int offset, int limit, LoadCallback<PageResult<Album>> callback) {
	    // Offset and limit pass through unchanged, together with the downloads switch and the
	    // current search text.
	    ContentLoads.load(ContentManager.getInstance(), offset, limit, shouldRegisterDownloadReceiver(),
                getSearchText(), callback);
    }

    @Override
    protected void onItemAction(final String contentId, final SearchState searchState) {
    	// Only album ids reset the list; actions on other content are ignored.
    	if (ContentFilter.isAlbumId(contentId)) {
    		resetList(false);
    	}
	}

	@Override
	public int getContentType() {
		return 1;
	}
}
