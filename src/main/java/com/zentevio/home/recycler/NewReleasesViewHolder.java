/*
 * Loads a short list of new-release albums from several sources, shows it in a limited-size album
 * list, and opens a fuller new-releases screen from the header. The constructor starts loading at
 * once. Each of the four fetch methods yields a list of albums, and showAlbums shuffles and
 * displays a non-empty one. Loading also fills two fields as side effects, hasFeaturedAlbums and
 * selectedGenreId. openNewReleases reads these fields to choose the screen it opens.
 */
package com.zentevio.home.recycler;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.GenreAlbumsPagerActivity;
import com.zentevio.albumlist.newreleases.featured.FeaturedNewReleasesActivity;
import com.zentevio.albumlist.newreleases.personalized.PersonalizedNewReleasesActivity;
import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentResult;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.napi.NapiClient;
import com.zentevio.onboarding.preferences.OnboardingPreferences;
import com.zentevio.reactive.RxSchedulers;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.home.HomeEvent;
import com.zentevio.util.UiUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.StringUtils;
import com.zentevio.view.AlbumLimitedSizeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

class NewReleasesViewHolder extends HomeViewHolder {

    @BindView(R.id.albums_container)
    View container;
    @BindView(R.id.albums_list)
    AlbumLimitedSizeListView albumsView;

    private OnboardingPreferences onboardingPrefs;
    /**
     * Set by fetchAlbumsForGenre to the last id it was given that passed its check.
     * openNewReleases uses it to open that genre's album pager.
     */
    private String selectedGenreId;
    /**
     * Set by markFeaturedLoaded when the featured page arrives, and reset to false at the start of
     * loadAlbums.
     */
    private boolean hasFeaturedAlbums;

    NewReleasesViewHolder(View root) {
        super(root);
        onboardingPrefs = new OnboardingPreferences();
        loadAlbums();
    }

    private void loadAlbums() {
        hasFeaturedAlbums = false;

        // The four sources go into Observable.a together. ListUtils::isNotEmpty is passed to .d,
        // and showAlbums plus the shared error handler are passed to .a. showAlbums still checks
        // for an empty list itself.
        Observable.a(
                fetchTopAlbums(),
                fetchGenreAlbums(),
                fetchArtistAlbums(),
                fetchFeaturedAlbums())
                .d(ListUtils::isNotEmpty)
                .a(albums -> showAlbums(albums), RxSchedulers.errorHandler());
    }

    private Observable<List<Album>> fetchTopAlbums() {
        return NapiClient.personalizedReleases().getAlbums(0, 5).i(ContentResult.ContentConverter::toAlbums);
    }

    private Observable<List<Album>> fetchGenreAlbums() {
        return fetchAlbumsForGenre(getFavoriteGenreId());
    }

    private Observable<List<Album>> fetchArtistAlbums() {
        // extractArtistName, passed to .i, turns a null artist into a null id, and
        // fetchAlbumsForGenre answers that with an empty list. So a user with no favourite artist
        // adds no albums from this path.
        return fetchFavoriteArtist()
                .i(this::extractArtistName)
                .e(this::fetchAlbumsForGenre);
    }

    private Observable<List<Album>> fetchFeaturedAlbums() {
        return NapiClient.newReleases()
                .getFeatured(0, 5)
                .b(this::markFeaturedLoaded)
                .i(this::extractAlbums);
    }

    /**
     * A page with items sets the flag; a page without items clears it, so the header falls back to
     * the genre or personalized screen.
     */
    private void markFeaturedLoaded(ContentPage page) {
        hasFeaturedAlbums = ListUtils.hasItems(page);
    }

    private Observable<List<Album>> fetchAlbumsForGenre(String genreId) {
        // Any id that StringUtils.isNotEmpty rejects yields an empty list, and selectedGenreId
        // keeps its earlier value.
        if (!StringUtils.isNotEmpty(genreId)) {
            return Observable.b(new ArrayList<>());
        }

        // Stored while building the request, so the favourite-genre path and the favourite-artist
        // path can each overwrite it. openNewReleases uses whichever value was written last.
        selectedGenreId = genreId;

        return NapiClient.newReleases()
                .getByGenre(genreId, 0, 5)
                .i(page -> extractAlbums(page));
    }

    private List<Album> extractAlbums(ContentPage<Album> page) {
        // Falls back to a new empty list, so callers get a list rather than null.
        return ListUtils.hasItems(page) ? page.getItems() : new ArrayList<>();
    }

    private Observable<Artist> fetchFavoriteArtist() {
        List<String> favoriteArtists = onboardingPrefs.getArtistIds();

        if (ListUtils.isNotEmpty(favoriteArtists)) {
            // Only the first stored artist id is used.
            return NapiClient.artists().getArtist(favoriteArtists.get(0));
        } else {
            // A null Artist is passed on rather than an error, and extractArtistName turns it into
            // a null genre id.
            return Observable.b((Artist) null);
        }
    }

    private String extractArtistName(Artist artist) {
        // Returns the artist's genre id, or null for a null artist.
        return artist != null ? artist.getGenreId() : null;
    }

    private String getFavoriteGenreId() {
        List<String> favoriteGenres = onboardingPrefs.getGenreIds();
        return ListUtils.isNotEmpty(favoriteGenres) ? favoriteGenres.get(0) : null;
    }

    private void showAlbums(List<Album> albums) {
        // An empty list shows nothing, and the container keeps the visibility the layout gave it.
        if (albums.isEmpty()) {
            return;
        }

        // Shuffles the received list in place, so the display order differs from the order the
        // lists arrived in.
        Collections.shuffle(albums);

        container.setVisibility(View.VISIBLE);
        albumsView.setEvents(HomeEvent.NEW_RELEASES_CONTENT.eventName, HomeEvent.NEW_RELEASES_PLAY.eventName);
        albumsView.setShouldShowArtistName(true);
        albumsView.setData(albums);
        albumsView.showArtistName();
    }

    @OnClick(R.id.header_albums)
    void openNewReleases() {
        Intent intent;

        // Priority for the header: featured releases if the featured page had items, else the
        // album pager for the remembered genre, else personalized releases tagged with the home
        // screen as source.
        if (hasFeaturedAlbums) {
            intent = new Intent(context, FeaturedNewReleasesActivity.class);
        } else if (StringUtils.isNotEmpty(selectedGenreId)) {
            intent = GenreAlbumsPagerActivity.createIntent(context, selectedGenreId, "");
        } else {
            intent = new Intent(context, PersonalizedNewReleasesActivity.class);
            UiUtils.putSource(intent, EventName.HOME_MAIN_SCREEN.eventName);
        }

        context.startActivity(intent);
    }

    static int getLayoutId() {
        return R.layout.home_new_releases;
    }
}
