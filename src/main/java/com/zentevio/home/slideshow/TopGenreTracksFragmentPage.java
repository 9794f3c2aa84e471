/*
 * Builds the home-slideshow page for a genre's top tracks. The fragment resolves a genre through
 * GenreTracksLoader and stores it in selectedGenre. It then loads that genre's tracks and shows
 * their artwork and artist names. The title, the click target and the play context all read
 * selectedGenre, so all three follow whichever genre was stored last.
 */
package com.zentevio.home.slideshow;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.home.loaders.GenreTracksLoader;
import com.zentevio.napi.NapiClient;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.profile.ProfileHelper;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.ListUtils;
import com.zentevio.util.AppSettings;

import java.util.List;

public class TopGenreTracksFragmentPage extends BaseSlidePage {

    @Override
    protected HomeSlideFragment createSlideFragment() {
        return createTopGenreTracksSlideFragment();
    }

    protected TopGenreTracksSlideFragment createTopGenreTracksSlideFragment() {
        return new TopGenreTracksSlideFragment();
    }

    @Override
    protected String getPageKey() {
        return "TopGenreTracks";
    }

    public static class TopGenreTracksSlideFragment extends HomeSlideFragment {
        @BindView(R.id.artist_names)
        TextView artistNamesTv;
        /**
         * Holds DEFAULT until the load stores a genre, so a click or play before then uses the
         * default genre.
         */
        private ContentGenre selectedGenre = ContentGenre.DEFAULT;

        @Override
        protected String getSlideTitle() {
            return getString(R.string.top_tracks_on_app, getString(com.torderia.sdk.R.string.app_name));
        }

        @Override
        protected String getPlayReportName() {
            return "myMusicGenreChartsPlay";
        }

        @Override
        protected void onSlideClick() {
            Intent intent = PopularGenreMusicPagerActivity.createIntent(getActivity(), selectedGenre.getId(), selectedGenre.getName());
            startActivity(intent);
        }

        @Override
        protected int getBottomLayoutId() {
            return R.layout.artists_slide_bottom;
        }

        @Override
        protected void startPlayback() {
            RhapsodyApplication.getInstance().getPlayer().playInPlace(
                    getPlayContext(),
                    -1,
                    false,
                    null,
                    false,
                    Screen.HOME.screenName,
                    null
            );
        }

        /**
         * Plays the genre top tracks context for whatever genre is selected at the moment playback
         * starts.
         */
        private PlayContext getPlayContext() {
            return PlayContextFactory.createFromContent(
                    PlayContext.Type.GENRE_TOP_TRACKS,
                    selectedGenre,
                    false
            );
        }

        @Override
        protected void loadContent() {
            // The loader gets the stored user id, whether that user has a profile, the network
            // client, and the content store, tagging cache and genre cache from the dependencies.
            String userId = AppSettings.getUserId();
            boolean hasProfile = ProfileHelper.hasProfile(getActivity(), userId);
            GenreTracksLoader loader = new GenreTracksLoader(
                    userId,
                    hasProfile,
                    NapiClient.getInstance(),
                    getDependencies().getContentStore(),
                    getDependencies().getDataServices().getCachedTaggingService(),
                    getDependencies().getDataServices().getCachedGenreService()
            );
            // The chain is given setSelectedGenre, loader::loadTracks, showTracks and
            // onGenreLoadError; the last two both end in showTracks, so the title logic runs after
            // success and failure alike.
            loader.loadGenre()
                    .b(this::setSelectedGenre)
                    .e(loader::loadTracks)
                    .a(this::showTracks, this::onGenreLoadError);
        }

        private void setSelectedGenre(ContentGenre genre) {
            selectedGenre = genre;
        }

        /**
         * A failure is shown as an empty page. showTracks(null) skips the artwork and artist names
         * but still sets the title from selectedGenre, which may still be DEFAULT.
         */
        private void onGenreLoadError(Throwable throwable) {
            showTracks(null);
        }

        private void showTracks(ContentPage<Track> tracksPage) {
            // Results may arrive after the fragment is destroyed; this skips every view update in
            // that case.
            if (destroyed) {
                return;
            }

            // hasItems covers both the null page passed by onGenreLoadError and an empty page.
            if (ListUtils.hasItems(tracksPage)) {
                List<Track> tracks = tracksPage.getItems();
                imageView.loadImages(ListUtils.getImageItems(tracks), colorPaletteListener);
                String artistNames = Artist.ArtistNames.build(tracks, 5);
                artistNamesTv.setText(artistNames);
            }
            String displayName = selectedGenre.getName();
            // A genre without a name leaves the title from getSlideTitle in place; otherwise the
            // title names the genre.
            if (displayName != null) {
                slideTitleTv.setText(getString(R.string.top_genre_tracks, displayName));
            }
        }
    }

}
