/*
 * Gathers four kinds of content in parallel: editorial posts, recommended artists, a matched user
 * with their tracks, and slideshow tracks. Once all four have answered, it builds carousel pages
 * from them. Each load ends in a setter that stores its result, sets a loaded flag and calls
 * renderPages, which does nothing until isReady sees every flag. A failing source stores an empty
 * list, so the carousel still renders, just without that source's pages. When more than one page
 * is built, a timer advances the pager in a loop until a touch stops it.
 */
package com.zentevio.home.recycler;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraria.service.network.types.TimeRange;
import com.prirara.torraria.R;
import com.zentevio.adapter.SpotlightPagerAdapter;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.EditorialPost;
import com.zentevio.content.RecommendationResult;
import com.zentevio.content.SlideshowResult;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.home.HomeCallbacks;
import com.zentevio.home.HomeEvent;
import com.zentevio.home.recycler.spotlightpage.MatchedUserPage;
import com.zentevio.home.recycler.spotlightpage.SpotlightArtistPage;
import com.zentevio.home.recycler.spotlightpage.SpotlightPageItem;
import com.zentevio.home.recycler.spotlightpage.SpotlightPlaylistPage;
import com.zentevio.napi.CachedChartsService;
import com.zentevio.napi.CachedGenreService;
import com.zentevio.napi.CachedRecommendationsService;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.onboarding.preferences.OnboardingPreferences;
import com.zentevio.profile.Profile;
import com.zentevio.profile.ProfileHelper;
import com.zentevio.reporting.amplitude.events.AmplitudeConnectivity;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.AutoAdvanceTimer;
import com.zentevio.util.ListUtils;
import com.zentevio.util.AppSettings;
import com.zentevio.util.StringUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;
import java.util.List;

import rx.Observable;

class SpotlightViewHolder extends HomeViewHolder {

    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.indicator)
    com.viewpagerindicator.a_2 pageIndicator;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private OnboardingPreferences onboardingPrefs;
    /**
     * Each flag is set by exactly one setter, and renderPages waits for all four. hasArtistsLoaded
     * is set by setRecommendations, which the slideshow load calls.
     */
    private boolean postsLoaded;
    private boolean artistsLoaded;
    private boolean profileLoaded;
    private boolean hasArtistsLoaded;
    private List<Track> recommendations;
    private List<EditorialPost> posts;
    /**
     * Tracks from getRecommendedArtists, shown on the artist page.
     */
    private List<Track> artists;
    /**
     * Stays null unless a matched user is picked. The error paths pass the current value back in
     * unchanged.
     */
    private Profile matchedProfile;
    private List<Track> matchedUserArtists;
    /**
     * Page total from the last render. Auto scroll wraps modulo this value and is skipped when it
     * is 1 or less.
     */
    private int pageCount;
    private CachedRecommendationsService recommendationsService;
    private HomeCallbacks homeCallbacks;
    private AutoAdvanceTimer autoScroller;
    private SpotlightPagerAdapter pagerAdapter;
    /**
     * Genre the posts were loaded for, or null when featured posts are shown; each post page
     * receives it.
     */
    private ContentGenre selectedGenre;
    private final CachedChartsService chartsService;
    private final CachedGenreService genreService;

    SpotlightViewHolder(View root, HomeCallbacks homeCallbacks) {
        super(root);
        ButterKnife.bind(this, root);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pauseAutoScroll();
                return false; // Need to let the viewpager handle touch to actually work.
            }
        });
        // Keeps three pages on each side of the current one attached, so swiping through the
        // carousel doesn't recreate them.
        viewPager.setOffscreenPageLimit(3);
        onboardingPrefs = new OnboardingPreferences();
        this.homeCallbacks = homeCallbacks;
        recommendationsService = DependenciesManager.get().getDataService().getCachedRecommendationsService();
        chartsService = DependenciesManager.get().getDataService().getCachedChartsService();
        genreService = DependenciesManager.get().getDataService().getCachedGenreService();
        // All four loads start here, and their callbacks may arrive in any order, which is why
        // rendering is gated on isReady.
        loadGenre();
        loadRecommendations();
        loadMatchedUsers();
        loadSlides();
    }

    private Observable<ContentGenre> fetchSelectedGenre() {
        // The chart genre and the preference genre are passed to Observable.b, and isValidGenre is
        // passed to .d. isValidGenre rejects null and ContentGenre.NONE.
        return Observable.b(
                fetchGenreFromCharts(),
                fetchGenreFromGenres())
                .d(SpotlightViewHolder::isValidGenre);
    }

    private static Boolean isValidGenre(ContentGenre newGenre) {
        return newGenre != null && newGenre != ContentGenre.NONE;
    }

    private Observable<ContentGenre> fetchGenreFromCharts() {
        String region = AppSettings.getRegion();

        // Whether the top-genre request is tied to the profile depends on the region, as decided
        // by ProfileHelper.
        boolean useProfile = ProfileHelper.shouldUseProfile(context, region);

        return chartsService
                .getTopGenres(useProfile, region, 1, TimeRange.getDefaultForUserCharts())
                .i(ListUtils::firstOrNull);
    }

    private Observable<ContentGenre> fetchGenreFromGenres() {
        return fetchFavoriteGenreId().e(genreService::getGenre);
    }

    private Observable<String> fetchFavoriteGenreId() {
        // The candidates are the first onboarding genre id and the genre id of the first favourite
        // artist. StringUtils::isNotEmpty is passed to .d to screen out null or empty ids.
        return Observable.b(
                Observable.b(getFavoriteGenreName()),
                fetchFavoriteArtist().i(SpotlightViewHolder::extractArtistName))
                .d(StringUtils::isNotEmpty);
    }

    private static String extractArtistName(Artist artist) {
        return artist != null ? artist.getGenreId() : null;
    }

    private String getFavoriteGenreName() {
        return ListUtils.firstOrNull(onboardingPrefs.getGenreIds());
    }

    private Observable<Artist> fetchFavoriteArtist() {
        List<String> favoriteArtists = onboardingPrefs.getArtistIds();

        if (ListUtils.isNotEmpty(favoriteArtists)) {
            return NapiClient.artists().getArtist(favoriteArtists.get(0));
        } else {
            return Observable.b((Artist) null);
        }
    }

    private void loadGenre() {
        // Success loads posts for the received genre; an error falls back to featured posts with
        // no genre.
        fetchSelectedGenre()
                .a(this::loadGenrePosts, this::onGenreError);
    }

    private void onGenreError(Throwable t) {
        loadFeaturedPosts();
    }

    private void loadFeaturedPosts() {
        // Cleared first so featured posts aren't labelled with the genre of an earlier attempt,
        // for example after loadGenrePosts found no posts.
        selectedGenre = null;
        // Both an error and a page without items end in setPosts with an empty list, so
        // postsLoaded is always set and rendering is never blocked here.
        DependenciesManager.get().getDataService().getFeaturedPosts(context, 10,
                new NetworkCallback<ContentPage<EditorialPost>>() {
                    @Override
                    public void onSuccess(ContentPage<EditorialPost> data) {
                        handlePosts(data);
                    }

                    @Override
                    public void onError(Exception e) {
                        setPosts(Collections.<EditorialPost>emptyList());
                    }

                    private void handlePosts(ContentPage<EditorialPost> data) {
                        if (ListUtils.hasItems(data)) {
                            setPosts(data.getItems());
                        } else {
                            setPosts(Collections.<EditorialPost>emptyList());
                        }
                    }
                }
        );
    }

    private void loadGenrePosts(ContentGenre genre) {
        // Set before the request. If the request fails or returns no items, loadFeaturedPosts
        // resets it to null.
        selectedGenre = genre;
        DependenciesManager.get().getDataService().getPostsRelatedToGenre(
                genre.getId(), 0, 10,
                new NetworkCallback<ContentPage<EditorialPost>>() {
                    @Override
                    public void onSuccess(ContentPage<EditorialPost> data) {
                        handlePosts(data);
                    }

                    @Override
                    public void onError(Exception e) {
                        loadFeaturedPosts();
                    }

                    private void handlePosts(ContentPage<EditorialPost> data) {
                        if (ListUtils.hasItems(data)) {
                            setPosts(data.getItems());
                        } else {
                            // An empty genre page also falls back to featured posts, so posts end
                            // up empty only if the featured load yields nothing too.
                            loadFeaturedPosts();
                        }
                    }
                }
        );
    }

    private void loadRecommendations() {
        recommendationsService.getRecommendedArtists(30, new NetworkCallback<RecommendationResult>() {
            @Override
            public void onSuccess(RecommendationResult data) {
                handleRecommendations(data);
            }

            @Override
            public void onError(Exception e) {
                // An error still marks artists as loaded, with an empty list, so the artist page
                // is simply left out.
                setArtists(Collections.<Track>emptyList());
            }

            private void handleRecommendations(RecommendationResult data) {
                setArtists(data.items);
            }
        });
    }

    private void loadMatchedUsers() {
        recommendationsService.getMatchedUsers(5, 1, new NetworkCallback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> data) {
                handleMatchedProfiles(data);
            }

            @Override
            public void onError(Exception e) {
                // On error the current matchedProfile is kept with no tracks, and with no tracks
                // hasMatchedUserPage is false.
                setMatchedUsers(matchedProfile, Collections.<Track>emptyList());
            }

            private void handleMatchedProfiles(List<Profile> profiles) {
                if (!ListUtils.isEmpty(profiles)) {
                    // One profile is chosen with ListUtils.pickItem, and its tracks are fetched in
                    // a second request. profileLoaded is set only when that nested call answers.
                    final Profile profile = ListUtils.pickItem(profiles);

                    recommendationsService.getUserTracks(profile.getId(), new NetworkCallback<List<Track>>() {
                        @Override
                        public void onSuccess(List<Track> data) {
                            handleMatchedTracks(data);
                        }

                        @Override
                        public void onError(Exception e) {
                            setMatchedUsers(profile, Collections.<Track>emptyList());
                        }

                        private void handleMatchedTracks(List<Track> data) {
                            setMatchedUsers(profile, data);
                        }
                    });
                } else {
                    // No profiles leads to the same outcome as an error.
                    setMatchedUsers(matchedProfile, Collections.<Track>emptyList());
                }
            }
        });
    }

    private void loadSlides() {
        recommendationsService.getSlideshow(new NetworkCallback<SlideshowResult>() {
            @Override
            public void onSuccess(SlideshowResult data) {
                handleSlideshow(data);
            }

            @Override
            public void onError(Exception e) {
                // A failed slideshow counts as loaded with no tracks, so the playlist page is left
                // out.
                setRecommendations(Collections.<Track>emptyList());
            }

            private void handleSlideshow(SlideshowResult data) {
                setRecommendations(data.getItems());
            }
        });
    }

    /**
     * Every setter follows the same steps: store the data, set the flag, then call renderPages.
     * The store must come first because rendering reads the field.
     */
    private void setPosts(List<EditorialPost> posts) {
        this.posts = posts;
        postsLoaded = true;
        renderPages();
    }

    private void setArtists(List<Track> artists) {
        this.artists = artists;
        artistsLoaded = true;
        renderPages();
    }

    private void setMatchedUsers(Profile profile, List<Track> matchedUserArtists) {
        this.matchedUserArtists = matchedUserArtists;
        this.matchedProfile = profile;
        profileLoaded = true;
        renderPages();
    }

    private void setRecommendations(List<Track> recommendations) {
        this.recommendations = recommendations;
        hasArtistsLoaded = true;
        renderPages();
    }

    private void renderPages() {
        if (!isReady()) {
            return;
        }

        viewPager.setVisibility(View.VISIBLE);
        // INVISIBLE hides the progress bar but keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        // A new adapter is made on each render, so pages from an earlier render aren't carried
        // over.
        pagerAdapter = new SpotlightPagerAdapter();

        // Page order is post 0, playlist page, artist page, post 1, matched-user page, post 2, and
        // each is added only when it has content. Example: 2 posts, non-empty recommendations, no
        // artists and no matched user give post 0, playlist, post 1, so pageCount is 3.
        addGenrePage(0);

        if (!recommendations.isEmpty()) {
            pagerAdapter.addPage(new SpotlightPlaylistPage(recommendations, buildPageSource()));
        }

        if (!artists.isEmpty()) {
            pagerAdapter.addPage(new SpotlightArtistPage(artists, buildPageSource()));
        }

        addGenrePage(1);

        if (hasMatchedUserPage()) {
            pagerAdapter.addPage(new MatchedUserPage(matchedProfile, matchedUserArtists, buildPageSource()));
        }

        addGenrePage(2);

        // Read after all pages are added; startAutoScroll and the scroll runnable rely on it.
        pageCount = pagerAdapter.getPageCount();

        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        startAutoScroll();
    }

    private boolean hasMatchedUserPage() {
        // All three must hold: a profile, at least one track, and a match score above zero.
        return matchedProfile != null && !matchedUserArtists.isEmpty() && matchedProfile.getMatchScore() > 0;
    }

    private void addGenrePage(int position) {
        // Skips a slot when there are too few posts; with 1 post, only position 0 adds a page.
        if (posts.size() > position) {
            String pageSource = buildPageSource();
            pagerAdapter.addPage(new SpotlightPageItem(posts.get(position), selectedGenre, HomeEvent.FEATURED_PLAY.eventName, pageSource));
        }
    }

    private String buildPageSource() {
        // The page count plus one is the 1-based slot of the page being built, because this is
        // called before addPage. Example: with two pages already added, the next page gets slot 3.
        return AmplitudeConnectivity.formatSource(EventName.HOME_MAIN_SCREEN_PLAYLISTS_FOR_YOU_CAROUSEL, pagerAdapter.getPageCount() + 1);
    }

    private boolean isReady() {
        // True only after all four loads have reported, whether they succeeded or failed.
        return postsLoaded && artistsLoaded && profileLoaded && hasArtistsLoaded;
    }

    private void startAutoScroll() {
        // With one page or none, no timer is created and nothing is registered with homeCallbacks.
        if (pageCount <= 1) {
            return;
        }

        autoScroller = new AutoAdvanceTimer(createAutoScrollRunnable(), 3000);
        autoScroller.start();
        // Handed to homeCallbacks.addTimer after starting, so the home screen holds a reference to
        // this timer.
        homeCallbacks.addTimer(autoScroller);
    }

    private Runnable createAutoScrollRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Wraps back to the first page: with pageCount 3, item 2 advances to (2 + 1) % 3 =
                // 0.
                int nextPage = (viewPager.getCurrentItem() + 1) % pageCount;
                viewPager.setCurrentItem(nextPage);
                // The indicator is moved explicitly to stay in step with the pager.
                pageIndicator.setCurrentItem(nextPage);
            }
        };
    }

    private void pauseAutoScroll() {
        // Null before the first render or when auto scroll was skipped, in which case a touch
        // stops nothing.
        if (autoScroller != null) {
            autoScroller.stop();
        }
    }

    static int getLayoutId() {
        return R.layout.view_slideshow;
    }
}
