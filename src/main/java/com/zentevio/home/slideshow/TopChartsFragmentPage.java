/*
 * Builds the home-slideshow page for top tracks. The page creates a TopChartsSlideFragment, which
 * loads the user's own top tracks. If that request fails or returns nothing, the fragment falls
 * back to cached charts. Which source filled the slide is recorded in isUserCharts, and that flag
 * later picks both the slide title and the play context used when playback starts. Clicking the
 * slide opens the user charts screen.
 */
package com.zentevio.home.slideshow;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.torraria.service.network.types.TimeRange;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Artist;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.login.LoginHelper;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.UserChartsPlayContext;
import com.zentevio.profile.Profile;
import com.zentevio.profile.usercharts.UserChartsActivity;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.ListUtils;
import com.zentevio.util.AppSettings;

import java.util.List;

class TopChartsFragmentPage extends BaseSlidePage {

    @Override
    protected HomeSlideFragment createSlideFragment() {
        return createTopChartsSlideFragment();
    }

    protected TopChartsSlideFragment createTopChartsSlideFragment() {
        return new TopChartsSlideFragment();
    }

    @Override
    protected String getPageKey() {
        // The key for this page; TopGenreTracksFragmentPage returns "TopGenreTracks", so these two
        // page types use different keys.
        return "TopCharts";
    }

    public static class TopChartsSlideFragment extends HomeSlideFragment {
        @BindView(R.id.artist_names)
        TextView artistNamesTv;
        /**
         * Starts false and is set to true only when the user's own top tracks load with items;
         * nothing here sets it back, so a later cached fallback leaves it true.
         */
        private boolean isUserCharts = false;

        @Override
        protected String getSlideTitle() {
            return getString(R.string.car_mode_my_top_tracks);
        }

        @Override
        protected String getPlayReportName() {
            return "myMusicTopTracksPlay";
        }

        @Override
        protected void onSlideClick() {
            Context context = getActivity();
            // Always opens the tracks tab of the user charts screen, whether the slide shows
            // personal or cached charts.
            Intent intent = new UserChartsActivity.IntentBuilder(context).setTab(UserChartsActivity.Tab.TRACKS).build();
            startActivity(intent);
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
         * Chooses the play context from isUserCharts. Cached-chart slides play the genre top
         * tracks context with no extras. Personal slides play the user charts context, built from
         * the stored user id, the profile id and the default user-charts time range.
         */
        private PlayContext getPlayContext() {

            PlayContext playContext;
            if (!isUserCharts) {
                playContext = PlayContextFactory.create(PlayContext.Type.GENRE_TOP_TRACKS, null);
            } else {
                Profile profile = LoginHelper.getProfile();
                // Without a signed-in profile, the profile id falls back to an empty string
                // instead of null.
                String profileId = profile != null ? profile.getId() : "";
                Bundle extras = UserChartsPlayContext.buildExtras(getUserId(), profileId, false, TimeRange.getDefaultForUserCharts());
                playContext = PlayContextFactory.create(PlayContext.Type.USER_CHARTS, extras);
            }
            return playContext;
        }

        @Override
        protected void loadContent() {
            // Requests the user's top tracks with the values 10 and 0 and the default user-charts
            // time range. A response without items and any error both go to loadCachedCharts, so
            // the slide can still fill for a user with no listening history.
            NapiClient.getInstance().getUserTopTracks(getActivity(), getUserId(), 10, 0, TimeRange.getDefaultForUserCharts(), new NetworkCallback<ContentPage<Track>>() {
                @Override
                public void onSuccess(final ContentPage<Track> responseModel) {
                    handleCharts(responseModel);
                }

                private void handleCharts(ContentPage<Track> responseModel) {
                    if (ListUtils.hasItems(responseModel)) {
                        // The flag is set before showCharts runs, so the title check there sees
                        // the personal case and keeps the title from getSlideTitle.
                        isUserCharts = true;
                        showCharts(responseModel.getItems());
                    } else {
                        loadCachedCharts();
                    }
                }

                @Override
                public void onError(final Exception error) {
                    loadCachedCharts();
                }
            });
        }

        private void loadCachedCharts() {
            // Fallback source is the cached charts service. Only a result with items updates the
            // slide; an empty result or an error leaves the slide as it was and does not touch
            // isUserCharts.
            getDependencies().getDataServices().getCachedChartsService().getTopTracks(RhapsodyApplication.getAppContext(), 0, 10, new NetworkCallback<ContentPage<Track>>() {
                @Override
                public void onSuccess(ContentPage<Track> responseModel) {
                    handleCharts(responseModel);
                }

                private void handleCharts(ContentPage<Track> responseModel) {
                    if (ListUtils.hasItems(responseModel)) {
                        showCharts(responseModel.getItems());
                    }
                }

                @Override
                public void onError(Exception error) {
                    // Nothing to do here if error
                }
            });
        }

        private String getUserId() {
            return AppSettings.getUserId();
        }

        private void showCharts(List<Track> tracks) {
            // Callbacks can arrive after the fragment is destroyed; this check keeps them from
            // touching its views.
            if (tracks.isEmpty() || destroyed) {
                return;
            }
            imageView.loadImages(ListUtils.getImageItems(tracks), colorPaletteListener);
            String artistNames = Artist.ArtistNames.build(tracks, 5);
            artistNamesTv.setText(artistNames);
            // Only in the cached-charts case is the title replaced, with the app-wide top tracks
            // title that TopGenreTracksSlideFragment also returns from getSlideTitle.
            if (!isUserCharts) {
                slideTitleTv.setText(getString(R.string.top_tracks_on_app, getString(com.torderia.sdk.R.string.app_name)));
            }
        }

        @Override
        protected int getBottomLayoutId() {
            return R.layout.artists_slide_bottom;
        }
    }

}
