/*
 * Serves as the base for the genre album lists. It keeps the genre id that subclasses pass to
 * their page fetches and starts loading once the activity exists. It also adapts the generic list
 * hooks to albums by casting each ContentItem to Album. Items are keyed by album name, built as
 * AlbumItem rows with artwork keyed on the album id, and tapping one opens that album; subclasses
 * supply only fetchPage.
 */
package com.zentevio.fragment.genre.album;

import android.os.Bundle;

import com.zentevio.fragment.ContentListFragment;

import com.zentevio.content.Album;
import app.AlbumItem;
import app.AlbumNavigator;
import app.ArtworkUrls;
import com.zentevio.content.ContentItem;
import common.FragmentGuard;
import common.PageInfo;
import app.ViewItem;

public abstract class GenreAlbumsFragment extends ContentListFragment {

    /**
     * Read directly by each subclass's fetchPage, so set it through setGenreId before pages are
     * requested.
     */
    protected String genreId;

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoading();
    }

    @Override
    public void onBindItem(ContentItem item, int listPosition) {
        openAlbum((Album) item, listPosition);
    }

    @Override
    public String getItemId(ContentItem item) {
        return getAlbumName((Album) item);
    }

    @Override
    public ViewItem createItem(ContentItem item, int listPosition) {
        return createAlbumItem((Album) item, listPosition);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public String getEmptyText() {
        return null;
    }

    public String getAlbumName(Album album) {
        return album.getName();
    }

    public void openAlbum(Album album, int position) {
        AlbumNavigator.open(getActivity(), album, false, false);
    }

    public ViewItem createAlbumItem(Album album, int listPosition) {
        // Building an AlbumItem needs the host activity, so a detached fragment gets the shared
        // empty item instead.
        if (!FragmentGuard.isAttached(this)) {
            return ViewItem.EMPTY;
        }
        // The album id is passed for both artwork keys.
        ArtworkUrls urls = ArtworkUrls.create(album.getId(), album.getId(), false);
        return new AlbumItem(getActivity(), album, listPosition, false, false, false, false,
                urls.build(), false, PageInfo.GENRE_ALBUMS.trackingName);
    }
}
