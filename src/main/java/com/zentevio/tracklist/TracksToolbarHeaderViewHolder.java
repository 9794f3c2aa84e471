/*
 * Header row above a track list with play, shuffle, copy-to-library, overflow-menu and download
 * buttons, all driven by the TrackListConfig passed in as presenter. bindViews sets each button's
 * visibility and enabled state from the presenter's flags and download status. The click handlers,
 * hooked up by the binding class, report the action and then call the presenter, the player
 * sequencer or the playlist service. Copying to the library fetches the whole track list and then
 * creates a playlist from its ids, in two chained asynchronous callbacks.
 */
package com.zentevio.tracklist;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Track;
import com.zentevio.content.Playlist2;
import com.zentevio.download.DownloadStatus;
import com.zentevio.menus.ContextMenus;
import com.zentevio.menus.MenuModel;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.playlist.PlaylistActions;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.tracklist.config.TrackListConfig;
import com.zentevio.tracklist.reporting.TrackListActions;
import com.zentevio.tracklist.reporting.TrackListSource;
import com.zentevio.upsell.UpsellFeature;
import com.zentevio.util.UiUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

import java.util.List;

class TracksToolbarHeaderViewHolder extends ContentViewHolder<Track> {

    @BindView(R.id.play_icon)
    View playIcon;
    @BindView(R.id.shuffle_icon)
    View shuffleIcon;
    @BindView(R.id.copybutton)
    View copyToLibraryIcon;
    @BindView(R.id.plusbutton)
    View overflowIcon;
    @BindView(R.id.downloadbutton)
    View downloadIcon;

    /**
     * The adapter given to the parent is null, so every piece of content data and every action
     * comes from this config.
     */
    protected TrackListConfig presenter;
    private DataService dataService;
    private PlayerContentSequencer sequencer;
    private MenuModel menu;
    /**
     * Passed as-is to the play and download click reports. It stays null unless setSource is
     * called.
     */
    private TrackListSource source;

    TracksToolbarHeaderViewHolder(View itemView, TrackListConfig presenter) {
        super(itemView, null);
        this.presenter = presenter;
        dataService = DependenciesManager.get().getDataService();
        sequencer = DependenciesManager.get().getPlayerContentSequencer();
    }

    @Override
    protected void bindViews(View parent) {
        // The menu is rebuilt on every bind, so the overflow icon follows the current download
        // status.
        refreshMenu();
        ViewUtils.setVisible(overflowIcon, !menu.isEmpty());

        DownloadStatus downloadItem = presenter.getDownloadStatus();
        // Visibility must be set before the enabled state, because isDownloadEnabled checks
        // whether the icon is visible. Swapping these lines would read the visibility left from
        // the previous bind.
        downloadIcon.setVisibility(getDownloadVisibility(downloadItem));
        downloadIcon.setEnabled(isDownloadEnabled(downloadItem));

        ViewUtils.setVisible(copyToLibraryIcon, presenter.canCopyToLibrary());
    }

    private boolean isDownloadEnabled(DownloadStatus downloadItem) {
        if (ViewUtils.isVisible(downloadIcon)) {
            // For example, a visible icon for a download in progress is shown but disabled. A
            // hidden icon is always disabled.
            return !(downloadItem.isInProgress() || downloadItem.isFullyDownloaded());
        }
        return false;
    }

    private int getDownloadVisibility(DownloadStatus downloadItem) {
        // A hidden or disallowed download hides the icon whatever its status. A download in
        // progress or finished hides it only when the config asks for that.
        if (presenter.isDownloadHidden() || !presenter.isDownloadAllowed()) {
            return View.GONE;
        }
        if ((downloadItem.isInProgress() || downloadItem.isFullyDownloaded()) && presenter.hidesFinishedDownload()) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    @OnClick(R.id.plusbutton)
    void onOverflowClick() {
        // The menu is rebuilt again on click, so it reflects the status at the moment of the tap
        // rather than at the last bind.
        refreshMenu();
        ContextMenus.show(view.getContext(), menu.getTitle(), menu.getItems());
    }

    private void refreshMenu() {
        menu = presenter.createMenu(presenter.getDownloadStatus());
        menu.buildItems();
    }

    @OnClick(R.id.downloadbutton)
    void onDownloadClick() {
        TrackListActions.reportDownloadClick(presenter.getScreen(), source);
        presenter.download();
    }

    @OnClick(R.id.play_icon)
    void onPlayClick() {
        playSequence(false);
    }

    @OnClick(R.id.shuffle_icon)
    void onShuffleClick() {
        playSequence(true);
    }

    private void playSequence(boolean shuffle) {
        TrackListActions.reportPlayClick(presenter.getScreen(), shuffle, source);
        // -1 is passed as the start position together with the shuffle flag. The following boolean
        // is true whenever the content id is not empty.
        sequencer.playInPlace(presenter.getTrackListProvider(), -1, shuffle,
                presenter.getContentId(), !ListUtils.isEmpty(presenter.getContentId()), presenter.getScreen().screenName, null);
    }

    @OnClick(R.id.copybutton)
    void onCopyToLibraryClick() {
        // When the feature is blocked, the user sees the upsell and nothing is fetched.
        if (RhapsodyApplication.getUpsellManager().isBlocked(UpsellFeature.ADD_TO_LIBRARY)) {
            RhapsodyApplication.getUpsellManager().showUpsell(UpsellFeature.ADD_TO_LIBRARY);
            return;
        }
        // The button stays disabled while the two requests run, so repeated taps start no further
        // copies. Every outcome re-enables it: success, or an error from either request.
        copyToLibraryIcon.setEnabled(false);
        presenter.getTrackListProvider().getTrackList(new NetworkCallback<List<Track>>() {
            @Override
            public void onSuccess(List<Track> data) {
                handleTracks(data);
            }

            public void handleTracks(List<Track> tracks) {
                // The track ids, in list order, become the new playlist, which gets the name the
                // presenter gives.
                List<String> trackIds = Track.TrackIds.toIds(tracks);
                String name = presenter.getPlaylistName();
                dataService.getPlaylistService().createPlaylist(name, trackIds, new NetworkCallback<Playlist2>() {
                    @Override
                    public void onSuccess(Playlist2 data) {
                        handlePlaylist(data);
                    }

                    public void handlePlaylist(Playlist2 playlist) {
                        copyToLibraryIcon.setEnabled(true);
                        PlaylistActions.onPlaylistCreated(playlist);
                    }

                    @Override
                    public void onError(Exception e) {
                        copyToLibraryIcon.setEnabled(true);
                        UiUtils.showMessage(R.string.generic_error_msg);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                copyToLibraryIcon.setEnabled(true);
                UiUtils.showMessage(R.string.generic_error_msg);
            }
        });
    }

    public void setSource(TrackListSource source) {
        this.source = source;
    }
}
