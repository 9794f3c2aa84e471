/*
 * Slide page for the user's most recently used playlist. Its fragment reads the playlist id and
 * name from RecentPlaylistUtils and shows the name at once. It then fetches the playlist with its
 * tracks to fill the artwork and artist names. A click reports a view event and opens the playlist
 * screen. Playback builds a playlist play context from the stored id and name alone. HomeSlideshow
 * adds this page only when RecentPlaylistUtils reports a recent playlist, and loadContent checks
 * again.
 */
package com.zentevio.home.slideshow;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Artist;
import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.ListUtils;
import com.zentevio.util.RecentPlaylistUtils;

class RecentPlaylistsFragmentPage extends BaseSlidePage {

    public static class RecentPlaylistsFragment extends HomeSlideFragment {

        @BindView(R.id.playlist_name)
        TextView playlistNameTv;

        @BindView(R.id.artist_names)
        TextView artistNamesTv;

        /**
         * Set only in loadContent. If no recent playlist exists, it stays null, and a click or
         * play then passes a null id and name.
         */
        private String playlistName;
        private String playlistId;

        @Override
        protected String getSlideTitle() {
            return getString(R.string.my_playlists_home);
        }

        @Override
        protected int getBottomLayoutId() {
            return R.layout.recent_playlists_slide_bottom;
        }

        @Override
        protected String getPlayReportName() {
            return "myMusicMyPlaylistsRecentPlaylistPlay";
        }

        @Override
        protected void onSlideClick() {
            // The view event is reported under its own name, separate from the play event named by
            // getPlayReportName.
            reportPlay("myMusicMyPlaylistsRecentPlaylistView");
            final Intent intent = PlaylistActivity.createIntent(getActivity(), playlistId, playlistName, false,
                    EventName.HOME_MAIN_SCREEN.eventName);
            startActivity(intent);
        }

        @Override
        protected void startPlayback() {
            RhapsodyApplication.getInstance().getPlaybackManager().playInPlace(
                    createPlayContext(), -1, false,
                    null, false, Screen.HOME.screenName, null);
        }

        private PlayContext createPlayContext() {
            // Playback needs only the stored id and name, so it does not wait for the playlist
            // fetch.
            final Playlist2 playlist = new Playlist2(playlistId, playlistName);
            return PlayContextFactory.createFromContent(PlayContext.Type.PLAYLIST, playlist, false, true);
        }

        @Override
        protected void loadContent() {
            // If the recent playlist is gone by load time, nothing is fetched and the views stay
            // as they are.
            if (RecentPlaylistUtils.hasRecentPlaylist(getActivity())) {
                playlistId = RecentPlaylistUtils.getRecentPlaylistId(getActivity());
                playlistName = RecentPlaylistUtils.getRecentPlaylistName(getActivity());

                // The locally stored name is shown before the network answers, so the slide has
                // text even if the fetch fails.
                playlistNameTv.setText(playlistName);

                getDependencies().getServices()
                        .getCachedPlaylistService()
                        .getPlaylistWithTracks(playlistId, new NetworkCallback<Playlist>() {
                            @Override
                            public void onSuccess(@Nullable final Playlist data) {
                                onPlaylistLoaded(data);
                            }

                            public void onPlaylistLoaded(final Playlist playlist) {
                                // A null playlist on success leaves the artwork and artist names
                                // unset.
                                if (playlist == null) {
                                    return;
                                }

                                if (imageView != null) {
                                    imageView.loadPlaylistImage(playlist, colorPaletteListener);
                                    imageView.showPlaylistArt(playlist, null, false, false);
                                }

                                // The binder's unbind nulls artistNamesTv, so a late reply has to
                                // check it before use. An empty track list leaves the text
                                // unchanged.
                                if (artistNamesTv != null && !ListUtils.isEmpty(playlist.getTracks())) {
                                    final String artistsText =
                                            Artist.ArtistNames.format(playlist.getTracks(), 5);
                                    artistNamesTv.setText(artistsText);
                                }
                            }

                            // Errors are ignored. The slide keeps the stored name and shows no art
                            // or artist names.
                            @Override
                            public void onError(@Nullable final Exception e) {
                            }
                        });
            }
        }
    }

    @Override
    protected HomeSlideFragment createFragment() {
        return createSlideFragment();
    }

    protected RecentPlaylistsFragment createSlideFragment() {
        return new RecentPlaylistsFragment();
    }

    @Override
    protected String getPageKey() {
        return "RecentPlaylists";
    }
}
