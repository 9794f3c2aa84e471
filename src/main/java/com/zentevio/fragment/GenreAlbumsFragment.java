/*
 * Abstract one-column list of a genre's albums, 20 per page, built on ContentListFragment and
 * started with setupList in onActivityCreated. While online, each row is an AlbumListItem tagged
 * with the genre-albums screen name. A tap opens the album through AlbumActions.openAlbum.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import common.MediaLibrary;
import common.ConnectivityChecker;
import common.AlbumListItem;
import common.AlbumActions;
import common.ContentView;

public abstract class GenreAlbumsFragment extends ContentListFragment {

	public String genreId;
	
	@Override
	public String getItemKey(ContentItem item) {
		return getAlbumId((Album) item);
	}

	@Override
	public void onContentClicked(ContentItem item, int position) {
		playAlbum((Album) item, position);
	}

	@Override
	public ContentView getContentAction(ContentItem item, int position) {
		return createAlbumItem((Album) item, position);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupList();
	}
	
	public void setGenreId(String genreId) {
		this.genreId = genreId;
	}

	public String getAlbumId(Album album) {
		return album.getId();
	}

	@Override
	public String getEmptyMessage() {
		return null;
	}

	public int getPageSize() {
		return 20;
	}

	public ContentView createAlbumItem(final Album album, final int position) {
		// Offline, rows are ContentView.EMPTY; online, the row's downloaded flag comes from
		// MediaLibrary, looked up by album id and title.
		if (ConnectivityChecker.isOnline(this)) {
			return new AlbumListItem(getActivity(), album, position, false, false, false, false,
					MediaLibrary.getState(getAlbumId(album), album.getTitle(), false).isDownloaded(),
					false, Screen.GENRE_ALBUMS.screenName);
		} else {
			return ContentView.EMPTY;
		}
	}
	
	public void playAlbum(Album album, int position) {
		AlbumActions.openAlbum(getActivity(), album, false, false);
	}
	
	@Override
	public int getColumnCount() {
		return 1;
	}
}
