/*
 * Slide page that replays the latest listening item. Its fragment takes the newest local history
 * entry or, failing that, the first recently played item from the cached profile service. It then
 * shows that item's art, type label and name. For a profile album with audiobooks enabled, the
 * album's tracks are loaded first so the first track's genre can decide the audiobook label. Every
 * path ends in bindSlideTitle, which does nothing while there is no content or the fragment is
 * destroyed.
 */
package com.zentevio.home.slideshow;

import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.content.data.AlbumTrackLoader;
import com.zentevio.home.HomeEvent;
import com.zentevio.net.NetworkCallback;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.history.HistoryResult;
import com.zentevio.util.history.PlaybackTracker;
import com.zentevio.util.history.filters.ContentHistoryFilter;

import java.util.List;

class ReplayFragmentPage extends BaseSlidePage {

    public static class ReplaySlideFragment extends HomeSlideFragment {

        @BindView(R.id.content_type)
        TextView contentTypeTv;

        @BindView(R.id.content_name)
        TextView contentNameTv;

        /**
         * Null until a history source answers. Clicks and playback do nothing while it is null.
         */
        private ContentItem currentContent;

        /**
         * Read only for albums in getContentTypeLabel. It stays false unless a history entry or an
         * album's first track says otherwise.
         */
        private boolean isAudiobook;

        @Override
        protected String getSlideTitle() {
            // The slide shows an empty title until bindSlideTitle sets the listening-history
            // title.
            return "";
        }

        @Override
        protected int getBottomLayoutId() {
            return R.layout.replay_slide_bottom;
        }

        @Override
        protected String getPlayReportName() {
            return "myMusicRecentPlay";
        }

        @Override
        protected void onSlideClick() {
            if (currentContent == null) {
                return;
            }

            // Tracks start playing straight away; any other content type is opened through
            // UiUtils.
            if (ContentIdType.isTrack(currentContent.getId())) {
                startPlayback();
            } else {
                UiUtils.openContent(getActivity(), currentContent.getId(),
                        currentContent.getName(), false, EventName.HOME_MAIN_SCREEN_HEADER_CAROUSEL.eventName);
            }
        }

        @Override
        protected void startPlayback() {
            if (currentContent == null) {
                return;
            }

            RhapsodyApplication.getInstance().getPlaybackManager()
                    .play(currentContent, false, getDependencies().getPlaybackSettings().isOffline(), false,
                            HomeEvent.RECENTLY_PLAYED.name());
        }

        @Override
        protected void loadContent() {
            final HistoryResult historyPlaylist = PlaybackTracker.getHistory(1, 1,
                    new ContentHistoryFilter());
            // A local hit returns early, so neither the network nor the album-track lookup runs.
            // The audiobook flag comes from the history entry itself.
            if (!historyPlaylist.getContent().isEmpty()) {
                currentContent = (ContentItem) historyPlaylist.getContent().get(0);
                isAudiobook = historyPlaylist.entries.get(0).audiobook;
                bindSlideTitle();
                return;
            }

            DependenciesManager.get()
                    .getServices().getCachedProfileService().getRecentlyPlayed(1, new NetworkCallback<List<ContentItem>>() {
                        @Override
                        public void onSuccess(@Nullable final List<ContentItem> data) {
                            onProfileHistoryLoaded(data);
                        }

                        public void onProfileHistoryLoaded(final List<ContentItem> items) {
                            if (!ListUtils.isEmpty(items)) {
                                currentContent = items.get(0);

                                // An album with audiobooks enabled waits for its tracks before
                                // binding, so the label can say audiobook. Other items bind now
                                // with isAudiobook false.
                                if (ContentIdType.fromId(currentContent.getId()) == ContentIdType.ALBUM
                                        && getDependencies().getAudiobookSettings().isEnabled()) {
                                    loadAlbumTracks(currentContent.getId());
                                    return;
                                }
                            }

                            bindSlideTitle();
                        }

                        @Override
                        public void onError(@Nullable final Exception e) {
                            bindSlideTitle();
                        }
                    });

            // This returns at once while currentContent is still null. If the cached service has
            // already answered, the slide is bound a second time.
            bindSlideTitle();
        }

        private void loadAlbumTracks(final String historyItemId) {
            // The two method references passed here, onHistoryLoaded and onHistoryError, both
            // finish by calling bindSlideTitle. The slide is therefore bound whether or not the
            // tracks load.
            AlbumTrackLoader
                    .loadTracks(historyItemId, false, getDependencies().getPlaybackSettings().isOffline())
                    .a(this::onHistoryLoaded, this::onHistoryError);
        }

        private void onHistoryLoaded(final List data) {
            if (ListUtils.isNotEmpty(data)) {
                // Only the first track's genre id is checked against the audiobook settings; the
                // list is raw, so the element is cast to Track.
                final Track track = (Track) data.get(0);
                isAudiobook = getDependencies().getAudiobookSettings().isAudiobook(track.getGenreId());
            }

            bindSlideTitle();
        }

        private void onHistoryError(final Throwable t) {
            bindSlideTitle();
        }

        private void bindSlideTitle() {
            // Network callbacks can arrive after the fragment is destroyed or before any content
            // is chosen; both cases return before touching views.
            if (destroyed || currentContent == null) {
                return;
            }

            loadThumbnail();
            slideTitleTv.setText(R.string.listening_history_title);
            contentTypeTv.setText(getContentTypeLabel(currentContent));
            contentNameTv.setText(currentContent.getName());
        }

        private void loadThumbnail() {
            // Playlists are fetched first to get their art; any other content type loads its image
            // straight from the item.
            if (currentContent != null && ContentIdType.isPlaylist(currentContent.getId())) {
                getDependencies().getServices()
                        .getCachedPlaylistService()
                        .getPlaylist(currentContent.getId(),
                                new NetworkCallback<Playlist2>() {
                                    @Override
                                    public void onSuccess(@Nullable final Playlist2 data) {
                                        onPlaylistLoaded(data);
                                    }

                                    public void onPlaylistLoaded(final Playlist2 playlist) {
                                        if (imageView != null) {
                                            imageView.loadPlaylistImage(playlist, colorPaletteListener);
                                            imageView.showPlaylistArt(playlist, null, false, false);
                                        }
                                    }

                                    @Override
                                    public void onError(@Nullable final Exception e) {
                                    }
                                });
            } else {
                imageView.loadContentImage(currentContent, colorPaletteListener);
            }
        }

        private int getContentTypeLabel(final ContentItem content) {
            final ContentIdType type = ContentIdType.fromId(content.getId());
            // Order matters: stations are checked by type, playlists by id, then albums, and
            // everything else is labeled a track. For example, an album with isAudiobook true gets
            // the single-audiobook label.
            if (ContentIdType.isStation(type)) {
                return R.string.station;
            } else if (ContentIdType.isPlaylist(content.getId())) {
                return R.string.playlist;
            } else if (type == ContentIdType.ALBUM) {
                return isAudiobook ? R.string.audiobooks_single_title : R.string.album;
            } else {
                return R.string.track;
            }
        }
    }

    @Override
    protected HomeSlideFragment createFragment() {
        return createSlideFragment();
    }

    protected ReplaySlideFragment createSlideFragment() {
        return new ReplaySlideFragment();
    }

    @Override
    protected String getPageKey() {
        return "Replay";
    }
}
