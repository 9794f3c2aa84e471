/*
 * Builds the row list of the downloads screen: favorite tracks, playlists, artists, albums and
 * tracks, plus extra rows that depend on the device and the app configuration. In
 * onActivityCreated a FavoritesLoader is created with this fragment and attached to the list view.
 * It is refreshed on every later resume. The public static buildItemsFor gives other classes
 * access to the private row builder.
 */
package com.zentevio.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import common.ActionRow;
import common.AlbumsAction;
import common.AppConfig;
import common.ArtistsAction;
import common.ClickableListItem;
import common.ClickableListAdapter;
import common.DeviceChecks;
import common.ExtraAction;
import common.FavoriteTracksAction;
import common.FavoritesLoader;
import common.AppModeFlags;
import common.KidsNameStore;
import common.OfflineAction;
import common.PlaylistsAction;
import com.zentevio.reporting.event.screen.Screen;
import common.SettingsAction;
import common.ShazamAction;
import common.SyncAction;
import common.SyncSettingsAction;
import common.TrackingEvent;
import common.TracksAction;

public class MyDownloadsFragment extends Fragment {
    private ClickableListAdapter contentLoader;

    /**
     * Each constant wraps its key in a TrackingEvent for the MY_MUSIC screen; the ActionRows below
     * attach these.
     */
    enum DownloadsEvent {
        FAVORITE_TRACKS("downloadsFavoriteTracks"),
        PLAYLISTS("downloadsPlaylists"),
        ARTISTS("downloadsArtists"),
        ALBUMS("downloadsAlbums"),
        SHAZAM_MATCHED("libraryShazamMatched"),
        TRACKS("downloadsTracks");

        public final TrackingEvent reportingEvent;

        DownloadsEvent(String key) {
            this.reportingEvent = new TrackingEvent(Screen.MY_MUSIC, key);
        }
    }

    public static List buildItemsFor(MyDownloadsFragment fragment, Context context) {
        return fragment.buildItems(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130903387, (ViewGroup) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader exists only after onActivityCreated, so a resume before that skips the
        // refresh.
        if (this.contentLoader != null) {
            this.contentLoader.refresh(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.contentLoader = new FavoritesLoader(this, getActivity());
        this.contentLoader.attach((ListView) getView().findViewById(2131689902));
    }

    private List<ClickableListItem> buildItems(Context context) {
        // The type is 3 in downloads-only mode and 0 otherwise, and every ActionRow here receives
        // it.
        int actionType = AppConfig.isDownloadsOnly() ? 3 : 0;
        List<ClickableListItem> items = new ArrayList<>();
        items.add(new ActionRow(2131231519, new FavoriteTracksAction(this, context), actionType).setReportingEvent(DownloadsEvent.FAVORITE_TRACKS.reportingEvent));
        items.add(new ActionRow(2131231540, new PlaylistsAction(this, context), actionType).setReportingEvent(DownloadsEvent.PLAYLISTS.reportingEvent));
        items.add(new ActionRow(2131231515, new ArtistsAction(this, context), actionType).setReportingEvent(DownloadsEvent.ARTISTS.reportingEvent));
        items.add(new ActionRow(2131231502, new AlbumsAction(this, context), actionType).setReportingEvent(DownloadsEvent.ALBUMS.reportingEvent));
        items.add(new ActionRow(2131231553, new TracksAction(this, context), actionType).setReportingEvent(DownloadsEvent.TRACKS.reportingEvent));
        // The Shazam row appears only on devices that pass the support check.
        if (DeviceChecks.isShazamSupported(context)) {
            items.add(new ActionRow(2131231486, new ShazamAction(this, context), actionType).setReportingEvent(DownloadsEvent.SHAZAM_MATCHED.reportingEvent));
        }
        // Downloads-only mode adds offline, settings and sync rows. For example, downloads-only
        // with Shazam support, sync enabled and a stored name, but without full access, gives 5 +
        // 1 + 4 = 10 rows.
        if (AppConfig.isDownloadsOnly()) {
            addDownloadItems(context, actionType, items);
        }
        // Checked separately from downloads-only, so both sets can appear, with this row last.
        if (AppConfig.isFullAccess()) {
            items.add(new ActionRow(2131231518, new ExtraAction(this, context), actionType));
        }
        return items;
    }

    private void addDownloadItems(Context context, int actionType, List<ClickableListItem> items) {
        items.add(new ActionRow(2131231429, new OfflineAction(this, context), actionType));
        items.add(new ActionRow(2131230930, new SettingsAction(this, context), actionType));
        // The sync rows are plain ClickableListItems with a fixed type 3 and no reporting event.
        if (AppModeFlags.isSyncEnabled()) {
            // The first sync row needs a stored name; the second appears whenever sync is enabled.
            if (KidsNameStore.hasName(context)) {
                items.add(new ClickableListItem(2131231072, new SyncAction(this), 3));
            }
            items.add(new ClickableListItem(2131230954, new SyncSettingsAction(this), 3));
        }
    }
}
