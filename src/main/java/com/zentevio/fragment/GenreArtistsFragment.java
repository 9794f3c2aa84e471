/*
 * Abstract two-column grid of a genre's artists, built on ContentListFragment and started with
 * setupList in onActivityCreated. Every row uses ContentView.DEFAULT, and a tap opens the artist
 * through ArtistActions.openArtist.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import common.ArtistActions;
import common.ContentView;

public abstract class GenreArtistsFragment extends ContentListFragment {

	public String genreId;

	@Override
	public String getItemKey(ContentItem item) {
		return getArtistId((Artist) item);
	}

	@Override
	public void onContentClicked(ContentItem item, int position) {
		playArtist((Artist) item, position);
	}

	@Override
	public ContentView getContentAction(ContentItem item, int position) {
		return createArtistItem((Artist) item, position);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupList();
	}

	public void setGenreId(String genreId) {
		this.genreId = genreId;
	}

	public String getArtistId(Artist artist) {
		return null;
	}

	@Override
	public String getEmptyMessage() {
		return null;
	}

	public int getPageSize() {
		return 20;
	}

	public ContentView createArtistItem(final Artist artist,
			final int position) {
		return ContentView.DEFAULT;
	}

	public void playArtist(Artist artist, int position) {
		ArtistActions.openArtist(getActivity(), artist, false, false);
	}

	@Override
	public int getColumnCount() {
		// Two columns, where the other genre lists here use one.
		return 2;
	}
}
