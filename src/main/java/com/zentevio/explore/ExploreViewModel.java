/*
 * Backs the explore screen with five LiveData sections that loadData fills through asynchronous
 * service calls. Each of the four list sections loads on its own through the into callback. The
 * slideshow instead chains two calls, featured posts first and then staff picks, and both
 * callbacks share one list, so the posts come before the albums. Results go out with postValue, so
 * the callbacks may arrive on any thread. Observers see a section only after its load has
 * answered.
 */
package com.zentevio.explore;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentItem;
import com.zentevio.content.EditorialPost;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/**
 * The explore screen's content from the service: the featured posts and the editors' album picks
 * (the slideshow), the new releases, and the catalog's popular tracks, albums and artists.
 */
public class ExploreViewModel extends AndroidViewModel {

    /**
     * Page size asked for in each of the two slideshow loads, so up to 5 posts and up to 5 albums
     * are requested.
     */
    private static final int FEATURED_COUNT = 5;
    /**
     * Page size for each of the four preview sections; every one of them starts at offset 0.
     */
    private static final int PREVIEW_COUNT = 10;

    private final MutableLiveData<List<ContentItem>> featuredContent = new MutableLiveData<>();
    private final MutableLiveData<List<Album>> newReleases = new MutableLiveData<>();
    private final MutableLiveData<List<Track>> topTracks = new MutableLiveData<>();
    private final MutableLiveData<List<Album>> topAlbums = new MutableLiveData<>();
    private final MutableLiveData<List<Artist>> topArtists = new MutableLiveData<>();

    public ExploreViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<ContentItem>> getFeaturedContent() {
        return featuredContent;
    }

    public LiveData<List<Album>> getNewReleases() {
        return newReleases;
    }

    public LiveData<List<Track>> getTopTracks() {
        return topTracks;
    }

    public LiveData<List<Album>> getTopAlbums() {
        return topAlbums;
    }

    public LiveData<List<Artist>> getTopArtists() {
        return topArtists;
    }

    /**
     * Asks the service for each section. The slideshow gets the featured posts followed by the
     * editors' picks once both answers are in (what failed is left out, so it always gets a list);
     * a section whose load fails gets nothing.
     */
    public void loadData() {
        ContentManager content = ContentManager.getInstance();
        // The posts callback fills this list first and the staff-picks callback fills it after.
        // The staff picks start only once the posts have answered, so the two never add to it at
        // the same time.
        List<ContentItem> featured = new ArrayList<>();
        content.fetchFeaturedPosts(new LoadCallback<PageResult<EditorialPost>>() {
            @Override
            public void onSuccess(PageResult<EditorialPost> posts) {
                featured.addAll(posts.getItems());
                loadStaffPicks(featured);
            }

            @Override
            public void onError(Exception error) {
                // A failed post load still goes on to the staff picks, so the slideshow can show
                // albums alone.
                loadStaffPicks(featured);
            }
        }, 0, FEATURED_COUNT);
        content.getNewReleases(getApplication(), 0, PREVIEW_COUNT, into(newReleases));
        content.getPopularGenreTracks(null, 0, PREVIEW_COUNT, into(topTracks));
        content.getPopularGenreAlbums(null, 0, PREVIEW_COUNT, into(topAlbums));
        content.getPopularGenreArtists(null, 0, PREVIEW_COUNT, false, into(topArtists));
    }

    private void loadStaffPicks(List<ContentItem> featured) {
        ContentManager.getInstance().getStaffPicks(0, FEATURED_COUNT, new LoadCallback<PageResult<Album>>() {
            @Override
            public void onSuccess(PageResult<Album> albums) {
                featured.addAll(albums.getItems());
                // The list posted is the same one both callbacks filled, not a copy of it.
                featuredContent.postValue(featured);
            }

            @Override
            public void onError(Exception error) {
                featuredContent.postValue(featured);
            }
        });
    }

    /**
     * Builds a callback that posts each successful page to one section. It overrides only
     * onSuccess.
     */
    private static <T> LoadCallback<PageResult<T>> into(MutableLiveData<List<T>> section) {
        return new LoadCallback<PageResult<T>>() {
            @Override
            public void onSuccess(PageResult<T> page) {
                // Copies the page's items into a new list before posting it to the section.
                section.postValue(new ArrayList<>(page.getItems()));
            }
        };
    }
}
