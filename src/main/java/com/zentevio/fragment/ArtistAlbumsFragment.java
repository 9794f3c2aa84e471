/*
 * Lists one artist's albums, fetched 20 at a time from `ContentManager` in release-year order,
 * with a heading row inserted whenever the release group changes between albums. `setArtistId`
 * must be called before any page is fetched, and `setArtistName` before `getCurrentContent` is
 * used. `lastGroupKey` carries the last heading's group between calls to `addGroupHeader`. The
 * static `setLastGroupKey` lets other code reset or move that marker.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;

import java.util.List;

import com.zentevio.content.Album;
import common.AlbumActions;
import common.AlbumListItem;
import common.AppConfig;
import com.zentevio.content.Artist;
import app.ArtistAlbumsLoadCallback;
import common.ClickableListItem;
import common.ConnectivityChecker;
import com.zentevio.content.ContentItem;
import common.ContentManager;
import common.ContentView;
import common.GenreHeaderRow;
import common.LoadCallback;
import common.MediaLibrary;
import com.zentevio.reporting.event.screen.Screen;

public class ArtistAlbumsFragment extends ContentListFragment<ContentItem> {
    private String artistId;
    private String artistName;
    private boolean groupByYear = true;
    private ContentManager.SortOrder sortOrder;

    {
        // Release-year sorting keeps albums of the same release group next to each other, so each
        // group gets one heading.
        sortOrder = ContentManager.SortOrder.RELEASE_YEAR;
    }

    /**
     * Starts as "", so the first album with any non-empty release group gets a heading.
     */
    private String lastGroupKey = "";

    /**
     * Returns the key it stored.
     */
    public static String setLastGroupKey(ArtistAlbumsFragment fragment, String key) {
        fragment.lastGroupKey = key;
        return key;
    }

    @Override
    public String getItemKey(ContentItem item) {
        return getAlbumKey((Album) item);
    }
    

    @Override
    protected void addHeaderItem(List<ClickableListItem> list, ClickableListItem model, ContentItem item) {
        addGroupHeader(list, model, (Album) item);
    }

    @Override
    public void onContentClicked(ContentItem item, int index) {
        onItemClicked((Album) item, index);
    }

    @Override
    public ContentView getContentAction(ContentItem item, int index) {
        return createItemModel((Album) item, index);
    }


    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }
    
    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        setupList();
    }
    

    @Override
    public void fetchPage(int offset, int pageSize, LoadCallback callback) {
        // Forwards the list's offset and page size unchanged, using the fixed release-year sort
        // order.
        ContentManager.getInstance().loadArtistAlbums(artistId, offset, pageSize, sortOrder,
                new ArtistAlbumsLoadCallback(this, callback));
    }
    

    public ContentView createItemModel(Album album, int index) {
        if (!ConnectivityChecker.isAttached(this)) return ContentView.EMPTY;

        // Rows carry the app-wide offline flag, this fragment's downloads mode, the downloaded
        // state from `MediaLibrary` and the artist-albums screen name.
        return new AlbumListItem(getActivity(), album, index, false, false,
                AppConfig.isOfflineMode(), downloadsMode,
                MediaLibrary.getState(album.getId(), album.getId(), false).isDownloaded(), false, Screen.ARTIST_ALBUMS.screenName);
    }

    public void onItemClicked(Album album, int position) {
        if (!ConnectivityChecker.isAttached(this)) return;
        // Opens the album in this fragment's downloads mode.
        AlbumActions.openAlbum(getActivity(), album, false, downloadsMode);
    }
    
    protected void addGroupHeader(List<ClickableListItem> list, ClickableListItem model, Album album) {
        // Example: albums in groups "0", "0", "3" produce this-year heading, album, album,
        // the-rest heading, album. Because `lastGroupKey` survives between calls, a group that
        // continues into the next call gets no repeated heading.
        if (groupByYear && ! lastGroupKey.equals(album.getReleaseGroup())) {
            list.add(new GenreHeaderRow(getGroupTitle(album.getReleaseGroup())));
            lastGroupKey = album.getReleaseGroup();
        }
        list.add(model);
    }

    private String getGroupTitle(String groupKey) {
        // Only keys "0" to "3" have titles; any other key gives a null heading title.
        if (groupKey.equals("0")) {
            return getString(R.string.title_this_year);
        } else if (groupKey.equals("1")) {
            return getString(R.string.title_from_the_vault);
        } else if (groupKey.equals("2")) {
            return getString(R.string.title_last_year);
        } else if (groupKey.equals("3")) {
            return getString(R.string.title_the_rest);
        }
        return null;
    }
    
    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getViewType() {
        return 1;
    }


    public String getAlbumKey(Album album) {
        return album.getKey();
    }


    @Override
    public String getEmptyMessage() {
        return null;
    }

    
    @Override
    public ContentItem getCurrentContent() {
        // Builds a new `Artist` on every call from the stored id and name, with null as the third
        // argument.
        return new Artist(artistId, artistName, null);
    }
}
