/*
 * A base list screen for albums. It casts each ContentItem supplied by ContentListFragment to
 * Album to derive the item id, the row model and the click action. Loading starts once the
 * activity is created, with pages of 20 rows in one column. Subclasses supply only the source
 * name, which is passed into every row model.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.content.Album;
import o.AlbumItemModel;
import o.AlbumNavigator;
import com.zentevio.content.ContentItem;
import common.FragmentGuard;
import o.ItemModel;
import o.MetadataRepository;

public abstract class AlbumListFragment extends ContentListFragment {
    @Override
    public String getTitle() {
        // Returns null, so no title is supplied unless a subclass overrides this.
        return null;
    }

    @Override
    public void onItemClick(ContentItem item, int position) {
        // These casts assume every item in the list is an Album; any other ContentItem throws
        // ClassCastException.
        openAlbum((Album)item, position);
    }

    @Override
    public String getItemId(ContentItem item) {
        return getAlbumId((Album) item);
    }

    @Override
    public ItemModel createModel(ContentItem item, int position) {
        return createAlbumItem((Album) item, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadContent();
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    public String getAlbumId(Album album) {
        return album.getAlbumId();
    }

    public ItemModel createAlbumItem(Album album, int position) {
        // A detached fragment gets ItemModel.EMPTY, since getActivity would give no context to
        // build the row with.
        if (!FragmentGuard.isAttached(this)) return ItemModel.EMPTY;
        return new AlbumItemModel(getActivity(),
                album,
                position,
                false,
                false,
                false,
                false,
                MetadataRepository.getMetadata(album.getId(), album.getId(), false).getState(),
                false,
                getSourceName()
        );
    }

    public void openAlbum(Album album, int position) {
        // Navigation is skipped silently while detached.
        if (!FragmentGuard.isAttached(this)) return;
        AlbumNavigator.openAlbum(getActivity(), album, false, false);
    }

    protected abstract String getSourceName();
}
