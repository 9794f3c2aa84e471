/*
 * Slide page for users without playback history. Its fragment asks for the user's top genre, then
 * loads that genre's top tracks to fill the artwork, artist names and title. loadContent starts
 * the chain. If the genre request fails or returns nothing, the placeholder genre with null fields
 * is kept, and tracks are requested with a null genre id. The genre field drives the play context,
 * the report name and the click target, so all three change once a genre arrives.
 */
package com.zentevio.home.slideshow;

import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.torraria.service.network.types.TimeRange;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.ListUtils;
import com.zentevio.util.AppSettings;

import java.util.List;

public class NewUserFragmentPage extends BaseSlidePage {

    public static class NewUserSlideFragment extends HomeSlideFragment {

        @BindView(R.id.artist_names)
        TextView artistNamesTv;

        /**
         * Placeholder with all fields null. While its id stays null, getPlayReportName reports
         * overall-chart plays.
         */
        ContentGenre genre = new ContentGenre(null, null, null);

        @Override
        protected String getSlideTitle() {
            // The app name comes from the SDK's resources and is formatted into this app's title
            // string.
            return getString(R.string.top_tracks_on_app, getString(com.torderia.sdk.R.string.app_name));
        }

        @Override
        protected String getPlayReportName() {
            if (genre.getId() == null) {
                return "myMusicOverallChartsPlay";
            } else {
                return "myMusicGenreChartsPlay";
            }
        }

        @Override
        protected int getBottomLayoutId() {
            return R.layout.artists_slide_bottom;
        }

        @Override
        protected void onSlideClick() {
            // The genre id and name may still be null here if the slide is clicked before
            // loadContent finishes or if no genre was found.
            startActivity(PopularGenreMusicPagerActivity.createIntent(getActivity(), genre.getId(), genre.getName()));
        }

        @Override
        protected void startPlayback() {
            // The play context is built from whatever genre is set at the moment of the call.
            RhapsodyApplication.getInstance().getPlaybackManager().playInPlace(
                    createPlayContext(), -1, false,
                    null, false, Screen.HOME.screenName, null);
        }

        private PlayContext createPlayContext() {
            return PlayContextFactory.createFromContent(PlayContext.Type.GENRE_TOP_TRACKS, genre, false);
        }

        private void loadGenreTracks() {
            // The fetch uses the genre in place at this moment, which can be the null placeholder.
            getDependencies().getServices().getCachedGenreService()
                    .getTopTracks(RhapsodyApplication.getAppContext(), genre.getId(), 0, 10, createGenreTracksCallback());
        }

        private NetworkCallback<ContentPage<Track>> createGenreTracksCallback() {
            return new NetworkCallback<ContentPage<Track>>() {
                @Override
                public void onSuccess(@Nullable final ContentPage<Track> content) {
                    onTracksLoaded(content);
                }

                public void onTracksLoaded(final ContentPage<Track> page) {
                    onGenreTracksLoaded(page);
                }

                @Override
                public void onError(@Nullable final Exception e) {
                    // Errors take the same path with a null page, so the genre title is still set
                    // when a genre name is known.
                    onGenreTracksLoaded(null);
                }
            };
        }

        private void onGenreTracksLoaded(final ContentPage<Track> page) {
            // The network reply can come after the fragment is destroyed; returning here keeps the
            // callback from touching views in that state.
            if (destroyed) {
                return;
            }

            if (ListUtils.hasItems(page)) {
                final List<Track> tracksList = page.getItems();
                // Only the first track supplies the artwork, and colorPaletteListener is passed
                // along with the image load.
                imageView.loadContentImage(tracksList.get(0), colorPaletteListener);

                final String artistNames = Artist.ArtistNames.format(tracksList, 5);
                artistNamesTv.setText(artistNames);
            }

            final String genreTitle = genre.getName();
            // Without a genre name, slideTitleTv is left as it was.
            if (genreTitle != null) {
                slideTitleTv.setText(getString(R.string.top_genre_tracks, genreTitle));
            }
        }

        @Override
        protected void loadContent() {
            final String userId = AppSettings.getUserId();
            NapiClient.getInstance().getTopGenres(getActivity(), userId, 1, TimeRange.getDefaultForUserCharts(),
                    new NetworkCallback<List<ContentGenre>>() {
                        @Override
                        public void onSuccess(@Nullable final List<ContentGenre> content) {
                            onGenresLoaded(content);
                        }

                        public void onGenresLoaded(final List<ContentGenre> genres) {
                            // A null or empty list keeps the placeholder genre, but tracks are
                            // still requested.
                            if (genres != null && !genres.isEmpty()) {
                                genre = genres.get(0);
                            }

                            loadGenreTracks();
                        }

                        @Override
                        public void onError(@Nullable final Exception e) {
                            // A failed genre lookup still goes on to the track request, with the
                            // placeholder genre.
                            loadGenreTracks();
                        }
                    });
        }
    }

    @Override
    protected HomeSlideFragment createFragment() {
        return createSlideFragment();
    }

    protected NewUserSlideFragment createSlideFragment() {
        return new NewUserSlideFragment();
    }

    @Override
    protected String getPageKey() {
        return "NewUser";
    }
}
