/*
 * Lazily creates and holds one instance of each REST service, all built on the shared
 * NapiClient.getInstance(). Every creating getter is synchronized on the class, so concurrent
 * first calls still create one instance. The getCached getters only delegate to the plain ones and
 * return the same objects. The user profile repository alone is rebuilt, whenever NetworkManager
 * hands out a different UserProfileService than the one it was built with.
 */
package com.zentevio.napi;

import com.zentevio.util.UserProfileSettings;

import appcontext.ContextHolder;

/**
 * The app's one instance of each REST service, made on first use. The cached services read the
 * catalog through {@link NapiClient}'s in-memory cache; the member's answers are always fetched.
 */
public final class ServiceRegistry {

    /**
     * Each of these fields stays null until its getter's first call and is then kept for the life
     * of the process; they are read and written only inside synchronized getters.
     */
    private static AlbumService albumService;
    private static ArtistService artistService;
    private static ChartsService chartsService;
    private static GenreService genreService;
    private static CachedPlaylistService playlistService;
    private static ProfileService profileService;
    private static RecommendationsService recommendationsService;
    private static TaggingService taggingService;
    private static TrackService trackService;
    private static NapiSearchService searchService;
    private static UserProfileRepository userProfileRepository;
    /**
     * The service the current repository was built with, compared by reference to detect a change.
     */
    private static com.torraria.service.network.UserProfileService userProfileService;
    private static VideoRepository videoRepository;

    /**
     * Private so that the class serves only as a holder of static state.
     */
    private ServiceRegistry() {
    }

    /**
     * Each service takes the client singleton once, at its creation, and keeps it.
     */
    private static NapiClient client() {
        return NapiClient.getInstance();
    }

    /**
     * Being static and synchronized, this getter and the others below lock ServiceRegistry.class,
     * so the null check and the creation happen as one step.
     */
    public static synchronized AlbumService getAlbumService() {
        if (albumService == null) {
            albumService = new AlbumService(client());
        }
        return albumService;
    }

    public static synchronized ArtistService getArtistService() {
        if (artistService == null) {
            artistService = new ArtistService(client());
        }
        return artistService;
    }

    public static synchronized ChartsService getChartsService() {
        if (chartsService == null) {
            chartsService = new ChartsService(client());
        }
        return chartsService;
    }

    public static synchronized GenreService getGenreService() {
        if (genreService == null) {
            genreService = new GenreService(client());
        }
        return genreService;
    }

    /**
     * Unlike the others, the playlist slot holds a CachedPlaylistService.
     */
    public static synchronized CachedPlaylistService getPlaylistService() {
        if (playlistService == null) {
            playlistService = new CachedPlaylistService(client());
        }
        return playlistService;
    }

    public static synchronized ProfileService getProfileService() {
        if (profileService == null) {
            profileService = new ProfileService(client());
        }
        return profileService;
    }

    public static synchronized RecommendationsService getRecommendationsService() {
        if (recommendationsService == null) {
            recommendationsService = new RecommendationsService(client());
        }
        return recommendationsService;
    }

    public static synchronized TaggingService getTaggingService() {
        if (taggingService == null) {
            taggingService = new TaggingService(client());
        }
        return taggingService;
    }

    public static synchronized TrackService getTrackService() {
        if (trackService == null) {
            trackService = new TrackService(client());
        }
        return trackService;
    }

    public static synchronized NapiSearchService getSearchService() {
        if (searchService == null) {
            searchService = new NapiSearchService(client());
        }
        return searchService;
    }

    /**
     * This and the following getCached getters add nothing: each returns the very instance of its
     * plain getter.
     */
    public static AlbumService getCachedAlbumService() {
        return getAlbumService();
    }

    public static ArtistService getCachedArtistService() {
        return getArtistService();
    }

    public static ChartsService getCachedChartsService() {
        return getChartsService();
    }

    public static GenreService getCachedGenreService() {
        return getGenreService();
    }

    public static CachedPlaylistService getCachedPlaylistService() {
        return getPlaylistService();
    }

    public static ProfileService getCachedProfileService() {
        return getProfileService();
    }

    public static RecommendationsService getCachedRecommendationsService() {
        return getRecommendationsService();
    }

    public static TaggingService getCachedTaggingService() {
        return getTaggingService();
    }

    public static TrackService getCachedTrackService() {
        return getTrackService();
    }

    /** Made again when the server setting changed (NetworkManager then hands out another service). */
    public static synchronized UserProfileRepository getUserProfileRepository() {
        // The service is asked for again on every call. For example, if the first call sees
        // service S1, a repository is built; later calls that still see S1 reuse it; once S2
        // appears, a new repository with new settings replaces the old one.
        com.torraria.service.network.UserProfileService service =
                com.torraria.service.network.NetworkManager.getInstance().getUserProfileService();
        if (userProfileRepository == null || service != userProfileService) {
            userProfileService = service;
            userProfileRepository = new UserProfileRepository(ContextHolder.get(), service,
                    new UserProfileSettings(new com.google.gson.Gson()));
        }
        return userProfileRepository;
    }

    /**
     * Built on the shared client like the catalog services; it is not rebuilt when the server
     * setting changes.
     */
    public static synchronized VideoRepository getVideoRepository() {
        if (videoRepository == null) {
            videoRepository = new VideoRepository(client());
        }
        return videoRepository;
    }
}
