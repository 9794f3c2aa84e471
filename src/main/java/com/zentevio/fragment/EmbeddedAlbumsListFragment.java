/*
 * Lists the albums attached to an editorial post in one column, loading all of them by id through
 * ContentManager.loadAlbums. The host supplies the ids and the post's id and title through
 * setAlbumData before the list is set up. The three values are written to the saved-state Bundle
 * under the EXTRA_ keys, so they survive recreation. While online, rows are AlbumListItem views,
 * and a tap records an analytics event and is passed to the AlbumSelectedListener.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.facebook.android.R;
import com.zentevio.activity.EditorialPostDetailActivity;

import java.util.ArrayList;
import java.util.List;

import common.AppConfig;
import com.zentevio.reporting.event.screen.Screen;
import common.Analytics;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import common.MediaLibrary;
import common.ConnectivityChecker;
import common.AlbumListItem;
import common.ContentView;
import common.LoadCallback;
import common.ContentManager;

/**
 * The list base is used without a type argument, so the overrides take ContentItem and cast it to
 * Album; an item of another kind throws ClassCastException.
 */
public class EmbeddedAlbumsListFragment extends ContentListFragment {

	public static final String EXTRA_ALBUM_IDS	= "com.prirara.fragment.EmbeddedAlbumsListFragment.ALBUM_IDS";
	public static final String EXTRA_POST_ID	= "com.prirara.fragment.EmbeddedAlbumsListFragment.POST_ID";
	public static final String EXTRA_POST_TITLE = "com.prirara.fragment.EmbeddedAlbumsListFragment.POST_TITLE";

	private List<String> albumIds;
	private String postId, postTitle;
	
	private AlbumSelectedListener listener;
	
    @Override
	public String getItemKey(ContentItem item) {
		return getAlbumId((Album) item);
	}

	@Override
	public void onContentClicked(ContentItem item, int position) {
		onAlbumClick((Album) item, position);
	}

	@Override
	public ContentView getContentAction(ContentItem item, int position) {
		return createAlbumItem((Album) item, position);
	}
	
	public void setAlbumData(List<String> ids, String postId, String postTitle) {
		// Copies the ids, so later changes to the caller's list don't change what is loaded.
		this.albumIds = new ArrayList<String>(ids);
		this.postId = postId;
		this.postTitle = postTitle;
	}	
	
	public void setListener(AlbumSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // A Bundle is present only when the fragment is recreated; on first creation the values
        // come from setAlbumData.
        if (savedInstanceState != null) {
        	albumIds = savedInstanceState.getStringArrayList(EXTRA_ALBUM_IDS);
        	postId = savedInstanceState.getString(EXTRA_POST_ID);
        	postTitle = savedInstanceState.getString(EXTRA_POST_TITLE);
        }
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupList();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList(EXTRA_ALBUM_IDS, new ArrayList<String>(albumIds));
		outState.putString(EXTRA_POST_ID, postId);
		outState.putString(EXTRA_POST_TITLE, postTitle);
	}	

	public String getAlbumId(Album album) {
		return album.getId();
	}

	@Override
    public String getEmptyMessage() {
        // Unlike the editorial post list, this text is returned whether or not the device is
        // online.
        return getActivity().getString(R.string.editorial_post_message_empty);
    }

	public int getPageSize() {
		return 20;
	}
	
	public ContentView createAlbumItem(final Album album, final int position) {
		// Offline, each row becomes ContentView.EMPTY instead of an album item; online, the
		// downloaded flag is read from MediaLibrary for each row.
		if (ConnectivityChecker.isOnline(this)) {
            return new AlbumListItem(getActivity(), album, position, false, false,
                AppConfig.getSettings(), false,
                MediaLibrary.getState(getAlbumId(album), album.getTitle(), false).isDownloaded(), false, Screen.ALBUM.screenName);
		} else {
			return ContentView.EMPTY;
		}		
	}
	
	public void fetchPage(int offset, int limit, final LoadCallback callback) {
		// Offset and limit are not used: every call asks for the whole stored id list.
		ContentManager.getInstance().loadAlbums(albumIds, callback);
	}
	
	public void onAlbumClick(Album album, int position) {
	    // The event is tracked before the listener check, so it is recorded even when no listener
	    // is set.
	    Analytics.track(EditorialPostDetailActivity.Action.RELATED_ALBUMS_FEATURED_ITEM.trackingEvent);
	    if (listener != null) {
            listener.onAlbumSelected(album);
	    }
	}
	
	public int getColumnCount() {
		return 1;
	}
	
	public static interface AlbumSelectedListener {
		public void onAlbumSelected(Album album);
	}	
}
