/*
 * Provides the Favorites page of the home slideshow. Its fragment loads the user's favorite tracks
 * from the cached tagging service when its view is created, keeps them in a list, and shows the
 * first track's image and the joined artist names. A tap on the slide opens the favorites screen,
 * and the play icon plays whatever list was last loaded.
 */
package com.zentevio.home.slideshow;

import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.MyFavoritesActivity;
import com.zentevio.content.Artist;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.sequencer.PlayerContentSequencer;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;
import com.zentevio.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

class FavoritesFragmentPage extends BaseSlidePage {

    @Override
    protected HomeSlideFragment createFragment() {
        return createSlideFragment();
    }

    /**
     * Returns the concrete fragment type, so createFragment stays typed to the base while
     * subclasses can override this with the narrower type.
     */
    protected FavoritesSlideFragment createSlideFragment() {
        return new FavoritesSlideFragment();
    }

    @Override
    protected String getPageName() {
        return "Favorites";
    }

    public static class FavoritesSlideFragment extends HomeSlideFragment {
        @BindView(R.id.artist_names)
        TextView artistNamesTv;

        /**
         * Replaced with the loaded items on each successful load.
         */
        private List<Track> favorites = new ArrayList<>();

        @Override
        protected String getSlideTitle() {
            return getString(R.string.my_favorites);
        }

        @Override
        protected void onSlideClick() {
            UiUtils.startActivity(getActivity(), MyFavoritesActivity.class,
                    EventName.HOME_MAIN_SCREEN.eventName);
        }

        @Override
        protected void startPlayback() {
            PlayerContentSequencer sequencer = RhapsodyApplication.getInstance().getPlayerContentSequencer();
            PlayContext context = createPlayContext();
            // The fifth argument is false while nothing has loaded yet, whereas the matched-user
            // spotlight page always passes true.
            sequencer.playInPlace(context, -1, false,
                    favorites, !favorites.isEmpty(),
                    Screen.HOME.screenName, null);
        }

        public PlayContext createPlayContext() {
            return PlayContextFactory.create(PlayContext.Type.FAVORITE_TRACKS, null, false);
        }

        @Override
        protected void loadContent() {
            getServiceProvider().getDataServices().getCachedTaggingService().getFavoriteTracks(0, 200, new NetworkCallback<ContentPage<Track>>() {
                @Override
                public void onSuccess(ContentPage<Track> response) {
                    onFavoritesLoaded(response);
                }

                @Override
                public void onError(Exception error) { }

                public void onFavoritesLoaded(ContentPage<Track> favoritesFragmentPage) {
                    // A null page or a null item list leaves the previous favorites and the views
                    // unchanged.
                    if (favoritesFragmentPage != null
                            && favoritesFragmentPage.getItems() != null) {
                        // The list is cleared and refilled in place, so a later load replaces the
                        // earlier items instead of appending to them.
                        favorites.clear();
                        favorites.addAll(favoritesFragmentPage.getItems());
                        bindFavorites();
                    }
                }
            });
        }

        private void bindFavorites() {
            // destroyed is set in onDestroyView, after which the bound views are null, so a
            // response that arrives late is kept in the list but not drawn.
            if (favorites.isEmpty() || destroyed)
                return;
            Track firstTrack = ListUtils.getFirst(favorites);
            // Only the first track is used for the image, and colorPaletteListener is handed along
            // with it.
            imageView.loadImage(firstTrack, colorPaletteListener);
            String artistNames = Artist.ArtistNames.join(favorites, 5);
            artistNamesTv.setText(artistNames);
        }

        @Override
        protected int getBottomLayoutId() {
            return R.layout.artists_slide_bottom;
        }

        @Override
        protected String getPlayReportName() {
            return "myMusicFavoritesPlay";
        }
    }

}
