/*
 * Lists the user's albums in one of two modes, downloaded albums or the online library, and
 * chooses the data source, menu, empty-state text and analytics screen from that mode. Two library
 * broadcast receivers are registered in onContentCreate and unregistered in releaseResources, so
 * those calls must stay paired. Library changes and filter choices both call
 * contentUpdater.refresh to reload the list. In downloads mode an album filter submenu is shown,
 * and the filter tip is requested on each resume.
 */
package com.zentevio.mymusic.albums;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.prirara.torraria.R;
import com.zentevio.albumlist.AlbumListAdapter;
import com.zentevio.common.CommonUtils;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import com.zentevio.mymusic.MyMusicListActivity;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.LibraryEvents;
import com.zentevio.util.StringUtils;
import com.zentevio.util.usereducation.UserEdMessageType;

import common.AlbumActions;

public class MyAlbumsActivity
        extends MyMusicListActivity {
    private BroadcastReceiver registerReceiverA;
    private BroadcastReceiver registerReceiverB;
    /**
     * Keeps the filter choice across menu rebuilds; populate fills the submenu, and onItemSelected
     * reports whether a menu id belonged to the filter.
     */
    private AlbumFilter albumFilter = new AlbumFilter();

    @Override
    protected RecyclerAdapter createRecyclerAdapter() {
        return createAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The filter tip is requested on every resume while in downloads mode.
        if (isDownloadsMode()) {
            getUserEdManager().show(UserEdMessageType.ALBUM_FILTER);
        }
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        registerReceivers();

        // eventTracker may be null, so the tap screen name is set only when it exists.
        if (isDownloadsMode() && eventTracker != null) {
            eventTracker.setTapEventScreenName(EventName.OFFLINE_ALBUMS_SCREEN.eventName);
        }
    }

    @Override
    protected int getMenuResId() {
        if (isDownloadsMode()) {
            return R.menu.menu_my_albums;
        }

        return super.getMenuResId();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu);

        MenuItem albumFilterMenuItem = menu.findItem(R.id.menu_item_album_filter);
        // The filter item may be absent from the inflated menu, hence the null check; it is made
        // visible and filled only in downloads mode.
        if (albumFilterMenuItem != null && isDownloadsMode()) {
            albumFilterMenuItem.setVisible(true);

            albumFilter.populate(albumFilterMenuItem.getSubMenu());
        }

        return onPrepareOptionsMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Filter ids are handled here and reload the list; any other id goes to the parent.
        if (albumFilter.onItemSelected(item.getItemId())) {
            contentUpdater.refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void registerReceivers() {
        registerReceiverA = LibraryEvents.registerLibraryAlbumRemovedListener(
                this, new LibraryEvents.LibraryEventListener() {
                    @Override
                    public void run(String artistID, String albumID, int likeStatus) {
                        ((AlbumListAdapter) adapter).remove(artistID);
                    }
                });

        registerReceiverB = LibraryEvents.registerLibraryChangedListener(
                this, new LibraryEvents.LibraryEventListener() {

                    @Override
                    public void run(String artistID, String albumID, int likeStatus) {
                        // Does nothing while contentUpdater is null.
                        if (contentUpdater == null)
                            return;

                        contentUpdater.refresh();
                    }
                });
    }

    protected AlbumListAdapter createAdapter() {
        final boolean downloadsMode = isDownloadsMode();
        // The same downloads flag selects both the adapter's mode and the screen used for
        // reporting.
        return AlbumListAdapter.create(this, downloadsMode,
                Screen.albumsScreen(downloadsMode));
    }

    @Override
    protected RecyclerAdapter.ContentRecyclerAdapterListener<Album> createItemClickListener() {
        return new RecyclerAdapter.ContentRecyclerAdapterListener<Album>() {
            @Override
            public void onItemClick(int position, Album item) {
                showAlbumMenu(position, item);
            }

            public void showAlbumMenu(final int position, final Album album) {
                // A tap opens the album through AlbumActions, passing true and the current
                // downloads flag.
                AlbumActions.openAlbum(MyAlbumsActivity.this, album, true, isDownloadsMode());
            }
        };
    }

    @Override
    protected ContentAdapter<Album> createContentAdapter() {
        if (isDownloadsMode()) {
            // Downloads mode reads the offline library; otherwise the online library is used, with
            // 20 as the first argument. Both adapters apply the current filter prefix.
            return new MyAlbumsAdapter(adapter, getDependencies().getOfflineLibrary(), getFilterPrefix());
        }

        return new MyAlbumsOnlineAdapter(20, adapter, getDependencies().getOnlineLibrary(), getFilterPrefix());
    }

    @Override
    protected RecyclerLayout createRecyclerLayout() {
        return RecyclerLayouts.forAlbums(this);
    }

    @Override
    protected String getEmptyMessage() {
        // A filter prefix takes precedence over mode: with prefix "B", the template's %prefix%
        // placeholder becomes "B". Without a prefix, the text depends on downloads mode.
        if (StringUtils.isNotEmpty(getFilterPrefix())) {
            return getResources().getString(R.string.myalbums_no_albums_with_prefix_online).replace("%prefix%", getFilterPrefix());
        } else {
            if (isDownloadsMode()) {
                return getResources().getString(R.string.no_downloaded_albums_and_tracks_generic_label);
            } else {
                return getResources().getString(R.string.myalbums_no_albums_online);
            }
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();

        LibraryEvents.unregisterReceivers(this, registerReceiverA);
        LibraryEvents.unregisterReceivers(this, registerReceiverB);
    }

    @Override
    protected ContentRecyclerLayout.EmptyViewParams createEmptyViewParams() {
        // Only the subtitle depends on mode; the button text, explore action and icon are the same
        // in both modes.
        int emptyStateTextResId = isDownloadsMode() ? R.string.empty_my_downloaded_albums_text : R.string.empty_my_albums_text;
        return new ContentRecyclerLayout.EmptyViewParamsBuilder()
                .withButtonTextResId(R.string.empty_state_explore_popular_albums)
                .withButtonClickListener(CommonUtils.getExploreAction())
                .withIconResId(R.drawable.ic_albums_empty)
                .withSubtitleResId(emptyStateTextResId)
                .build();
    }

    @Override
    protected EventName getAmplitudeScreen() {
        EventName artistsScreen;

        // Network offline takes precedence and reports the offline albums screen even when
        // downloadsFilter is false; otherwise downloadsFilter picks the downloads or the library
        // albums screen.
        if (getDependencies().getNetworkState().isOffline()) {
            artistsScreen = EventName.OFFLINE_ALBUMS_SCREEN;
        } else if (downloadsFilter) {
            artistsScreen = EventName.MY_MUSIC_DOWNLOADS_ALBUMS;
        } else {
            artistsScreen = EventName.MY_MUSIC_LIBRARY_ALBUMS;
        }
        return artistsScreen;
    }

    @Override
    protected int getSearchTitleResId() {
        return R.string.search_albums_activity_title;
    }
}
