/*
 * Base for lists of albums: it casts each item to `Album`, keys rows by the album key, requests 20
 * per page and builds an `AlbumListItem` per row flagged with whether `MediaLibrary` reports the
 * album as downloaded. Subclasses supply the content type passed to each row. A click goes to the
 * `ItemClickListener` when one is held, or otherwise opens the album.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.content.Album;
import common.AlbumActions;
import common.AlbumListItem;
import common.ConnectivityChecker;
import com.zentevio.content.ContentItem;
import common.ContentView;
import common.MediaLibrary;

public abstract class AlbumListAbstractFragment extends ContentListFragment {

    private ItemClickListener listener;

    @Override
    public String getItemKey(ContentItem item) {
        // These overrides cast every item to `Album`; any other item type fails with
        // `ClassCastException`.
        return getAlbumKey((Album) item);
    }

    @Override
    public void onContentClicked(ContentItem item, int index) {
        onItemClicked((Album) item, index);
    }

    @Override
    public ContentView getContentAction(ContentItem item, int index) {
        return createItemModel((Album) item, index);
    }


    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        setupList();
    }
    

    public String getAlbumKey(Album album) {
        return album.getKey();
    }


    @Override
    public String getEmptyMessage() {
        return null;
    }


    @Override
    public int getPageSize() {
        return 20;
    }

    public ContentView createItemModel(Album album, int index) {
        if (!ConnectivityChecker.isAttached(this)) return ContentView.EMPTY;
        // `getContentType` from the subclass is passed as the row's last argument; the other flags
        // are fixed to false.
        return new AlbumListItem(getActivity(), album, index, false, false, false, false,
                MediaLibrary.getState(album.getId(),
                        album.getId(), false).isDownloaded(), false, getContentType());
    }

    public void onItemClicked(Album album, int position) {
        if (!ConnectivityChecker.isAttached(this)) return;
        // A held listener replaces the default album opening entirely rather than adding to it.
        if (listener != null) {
            listener.onItemClick(album, position);
        } else {
            AlbumActions.openAlbum(getActivity(), album, false, false);
        }
    }

    
    protected abstract String getContentType();
    
    @Override
    public int getViewType() {
        return 1;
    }

    interface ItemClickListener {
        void onItemClick(Album album, int index);
    }
}
