package common;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torraria.service.network.types.ContentId;
import com.torraria.service.network.types.GenresResponse;
import com.torraria.service.network.types.TracksBody;
import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.EditorialPost;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Tag;
import com.zentevio.content.Track;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.json.parser.albums.Reviews;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import network.NetworkFailureFlags;

/**
 * The screens' way to the catalog and the member's library: each load names what it wants
 * (a page of an artist's top tracks, the new releases, a search ...), fetches it through the
 * {@link NapiClient} and hands the content model to the callback. Tracks loaded one by one are
 * kept for the player.
 */
public class ContentManager extends AccountConnector {

    /** The orders of an artist's albums. */
    public enum SortOrder {
        RELEASE_YEAR("releaseDate"),
        NAME("name");

        public final String value;

        SortOrder(String value) {
            this.value = value;
        }
    }

    private static ContentManager instance;

    private final NapiClient napi;
    private final Map<String, Track> loadedTracks = new ConcurrentHashMap<>();
    private final Map<String, Album> loadedAlbums = new ConcurrentHashMap<>();

    protected ContentManager(NapiClient napi) {
        this.napi = napi;
    }

    public static synchronized ContentManager getInstance() {
        if (instance == null) {
            instance = new ContentManager(NapiClient.getInstance());
        }
        return instance;
    }

    private static String path(String path, Object... query) {
        return NapiClient.path(path, query);
    }

    private static String join(List<String> ids) {
        return android.text.TextUtils.join(",", ids);
    }

    // catalog

    public void getArtistTopTracks(String artistId, int page, int pageSize, LoadCallback<PageResult<Track>> callback) {
        napi.get(path("/artists/" + artistId + "/tracks/top", "limit", pageSize, "offset", page * pageSize),
                answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    public void loadArtistAlbums(String artistId, int offset, int count, SortOrder order,
                                 LoadCallback<PageResult<Album>> callback) {
        napi.get(path("/artists/" + artistId + "/albums", "limit", count, "offset", offset, "sort", order.value),
                answer -> NapiClient.page(answer, napi.albums(answer)), callback);
    }

    public void getArtistAlbums(String artistId, LoadCallback<PageResult<Album>> callback) {
        loadArtistAlbums(artistId, 0, 200, SortOrder.RELEASE_YEAR, callback);
    }

    public void fetchArtist(String artistId, LoadCallback<Artist> callback) {
        napi.get("/artists/" + artistId, answer -> first(napi.artists(answer), artistId), callback);
    }

    /** A genre with its subgenres: the genres whose parent it is. */
    public void fetchGenre(String genreId, LoadCallback<ContentGenre> callback) {
        napi.get("/genres/" + genreId, answer -> {
            ContentGenre genre = first(napi.genres(answer), genreId);
            List<ContentGenre> children = new ArrayList<>();
            GenresResponse all = napi.object(napi.fetch("GET", "/genres", null), GenresResponse.class);
            if (all.genres != null) {
                for (GenresResponse.Genre other : all.genres) {
                    if (other.links != null && other.links.parentGenres != null
                            && genreId.equalsIgnoreCase(other.links.parentGenres.getFirstId())) {
                        children.add(new ContentGenre(other.name, other.id, other.description));
                    }
                }
            }
            genre.setGenres(children);
            return genre;
        }, callback);
    }

    private static <T> T first(List<T> items, String id) throws IOException {
        if (items.isEmpty()) {
            throw new IOException("nothing found for " + id);
        }
        return items.get(0);
    }

    public void getNewReleases(Context context, int start, int limit, LoadCallback<PageResult<Album>> callback) {
        napi.get(path("/albums/new", "limit", limit, "offset", start),
                answer -> NapiClient.page(answer, napi.albums(answer)), callback);
    }

    /** The albums the editors pick. */
    public void getStaffPicks(int page, int pageSize, LoadCallback<PageResult<Album>> callback) {
        napi.get(path("/albums/picks", "limit", pageSize, "offset", page * pageSize),
                answer -> NapiClient.page(answer, napi.albums(answer)), callback);
    }

    /** The popular albums, artists or tracks of a genre; without a genre, of the whole catalog (the charts). */
    private static String popular(String genreId, String kind) {
        return genreId == null || genreId.isEmpty() ? "/" + kind + "/top" : "/genres/" + genreId + "/" + kind + "/top";
    }

    public void getPopularGenreAlbums(String genreId, int start, int length, LoadCallback<PageResult<Album>> callback) {
        napi.get(path(popular(genreId, "albums"), "limit", length, "offset", start),
                answer -> NapiClient.page(answer, napi.albums(answer)), callback);
    }

    public void getPopularGenreArtists(String genreId, int start, int length, boolean withBios,
                                       LoadCallback<PageResult<Artist>> callback) {
        napi.get(path(popular(genreId, "artists"), "limit", length, "offset", start),
                answer -> NapiClient.page(answer, napi.artists(answer)), callback);
    }

    public void getPopularGenreTracks(String genreId, int start, int length, LoadCallback<PageResult<Track>> callback) {
        napi.get(path(popular(genreId, "tracks"), "limit", length, "offset", start),
                answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    /** The artists a new member picks favorites from: the top artists. */
    public void load(String genreId, int start, int count, boolean withBios, LoadCallback<PageResult<Artist>> callback) {
        String where = genreId == null || genreId.isEmpty() ? "/artists/top" : "/genres/" + genreId + "/artists/top";
        napi.get(path(where, "limit", count, "offset", start),
                answer -> NapiClient.page(answer, napi.artists(answer)), callback);
    }

    /** The content with the given ids, of any kinds, in the order of the ids. */
    public void load(Context context, String[] ids, LoadCallback<PageResult<ContentItem>> callback) {
        napi.get("/", answer -> {
            List<ContentItem> items = new ArrayList<>();
            for (String id : ids) {
                items.addAll(fetchById(id));
            }
            return new PageResult<>(items);
        }, callback);
    }

    private List<? extends ContentItem> fetchById(String id) throws IOException {
        switch (ContentIdType.fromId(id)) {
            case TRACK:
                return napi.tracks(napi.fetch("GET", "/tracks/" + id, null));
            case ALBUM:
                return napi.albums(napi.fetch("GET", "/albums/" + id, null));
            case ARTIST:
                return napi.artists(napi.fetch("GET", "/artists/" + id, null));
            case EDITORIAL_PLAYLIST:
            case MEMBER_PLAYLIST:
                return napi.playlists(napi.fetch("GET", "/playlists/" + id, null));
            case GENRE:
                return napi.genres(napi.fetch("GET", "/genres/" + id, null));
            default:
                if (ContentIdType.fromId(id).isStation()) {
                    return napi.stations(napi.fetch("GET", "/stations/" + id, null));
                }
                return new ArrayList<ContentItem>();
        }
    }

    /** The content that an inbox message names, by its id (any kind that fetchById knows). */
    public void fetchMessage(String contentId, LoadCallback<ContentItem> callback) {
        napi.get("/", answer -> {
            List<? extends ContentItem> items = fetchById(contentId);
            return (ContentItem) first(items, contentId);
        }, callback);
    }

    public void loadAlbums(List<String> albumIds, LoadCallback<PageResult<Album>> callback) {
        if (albumIds.isEmpty()) {
            callback.onSuccess(new PageResult<Album>(new ArrayList<Album>()));
            return;
        }
        napi.get("/albums/" + join(albumIds), answer -> new PageResult<>(napi.albums(answer)), callback);
    }

    public void loadAlbumsByIds(List<String> albumIds, LoadCallback<PageResult<Album>> callback) {
        loadAlbums(albumIds, callback);
    }

    public void getArtistsByIds(List<String> artistIds, LoadCallback<PageResult<Artist>> callback) {
        napi.get("/artists/" + join(artistIds), answer -> new PageResult<>(napi.artists(answer)), callback);
    }

    public void loadStationsByIds(List<String> stationIds, LoadCallback<PageResult<ContentStation>> callback) {
        napi.get("/stations/" + join(stationIds), answer -> new PageResult<>(napi.stations(answer)), callback);
    }

    /** Loads a track and keeps it for {@link #getLoadedTrack}; the callback learns whether it loaded. */
    public void loadTrack(final String trackId, final boolean keep, LoadCallback<Boolean> callback) {
        napi.get("/tracks/" + trackId, answer -> {
            List<Track> tracks = napi.tracks(answer);
            if (tracks.isEmpty()) {
                return Boolean.FALSE;
            }
            if (keep) {
                loadedTracks.put(trackId.toLowerCase(Locale.US), tracks.get(0));
            }
            return Boolean.TRUE;
        }, callback);
    }

    /** The tracks that were kept by loadTrack (the ones that track match found), from start on. */
    public void loadMatchedTracks(int start, int count, LoadCallback<PageResult<Track>> callback) {
        List<Track> tracks = new ArrayList<>(loadedTracks.values());
        List<Track> page = tracks.subList(Math.min(start, tracks.size()), Math.min(start + count, tracks.size()));
        callback.onSuccess(new PageResult<>(new ArrayList<>(page), tracks.size()));
    }

    public Track getLoadedTrack(String trackId) {
        return trackId == null ? null : loadedTracks.get(trackId.toLowerCase(Locale.US));
    }

    // radio

    public void loadStation(String stationId, LoadCallback<ContentStation> callback) {
        napi.get("/stations/" + stationId, answer -> {
            List<ContentStation> stations = napi.stations(answer);
            if (stations.isEmpty()) {
                throw new IOException("no station " + stationId);
            }
            return stations.get(0);
        }, callback);
    }

    public void loadTopStations(int start, int count, LoadCallback<PageResult<ContentStation>> callback) {
        napi.get(path("/stations/top", "limit", count, "offset", start),
                answer -> NapiClient.page(answer, napi.stations(answer)), callback);
    }

    public void loadGenreStations(String genreId, int start, int count, LoadCallback<PageResult<ContentStation>> callback) {
        napi.get(path("/genres/" + genreId + "/stations", "limit", count, "offset", start),
                answer -> NapiClient.page(answer, napi.stations(answer)), callback);
    }

    public void loadMyStations(Context context, int start, int count, LoadCallback<PageResult<ContentStation>> callback) {
        napi.get(path("/me/library/stations", "limit", count, "offset", start),
                answer -> NapiClient.page(answer, napi.stations(answer)), callback);
    }

    public void getMyStations(Context context, int page, int pageSize, LoadCallback<PageResult<ContentStation>> callback) {
        loadMyStations(context, page * pageSize, pageSize, callback);
    }

    /** Adds the station to the member's stations; the callback gets its id. */
    public void createStation(String stationId, LoadCallback<String> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("id", stationId);
        napi.load("POST", "/me/library/stations", body, answer -> stationId, callback);
    }

    // live (terrestrial) radio

    /** The live stations at a place, of one mode (null: of every mode). */
    public void loadStations(LocationFilter location, RadioMode mode, LoadCallback<PageResult<ContentStation>> callback) {
        napi.get(liveStationsPath(location, mode), answer -> NapiClient.page(answer, napi.stations(answer)), callback);
    }

    /** The modes of the live stations at a place, in RadioMode's order. */
    public void loadLiveRadio(LocationFilter location, LoadCallback<List<RadioMode>> callback) {
        napi.get(liveStationsPath(location, null), answer -> {
            Set<RadioMode> modes = java.util.EnumSet.noneOf(RadioMode.class);
            for (JsonElement station : answer.getAsJsonObject().getAsJsonArray("stations")) {
                RadioMode mode = RadioMode.fromKey(text(station.getAsJsonObject(), "mode"));
                if (mode != null) {
                    modes.add(mode);
                }
            }
            return new ArrayList<>(modes);
        }, callback);
    }

    /** The live stations shown before the member chose a location. */
    public void loadDefaultStations(LoadCallback<PageResult<ContentStation>> callback) {
        napi.get("/stations/live/default", answer -> NapiClient.page(answer, napi.stations(answer)), callback);
    }

    /** The places that have live stations, each a country, state (null where the country has none) and city. */
    public void loadLiveRadioLocations(LoadCallback<List<LocationFilter>> callback) {
        napi.get("/stations/live/locations", answer -> {
            List<LocationFilter> places = new ArrayList<>();
            for (JsonElement place : answer.getAsJsonObject().getAsJsonArray("locations")) {
                JsonObject object = place.getAsJsonObject();
                places.add(new LocationFilter(text(object, "country"), text(object, "state"),
                        text(object, "city")));
            }
            return places;
        }, callback);
    }

    private static String liveStationsPath(LocationFilter location, RadioMode mode) {
        return path("/stations/live", "country", location.country, "state", location.state, "city", location.city,
                "mode", mode == null ? null : mode.key);
    }

    /** The artists named like the query, for starting an artist's station. */
    public void loadRadio(Context context, String artistName, int start, int count, boolean exact,
                          LoadCallback<PageResult<ContentItem>> callback) {
        search(context, artistName, "artist", start, count, callback);
    }

    // search

    private void search(Context context, String query, String types, int start, int count,
                        LoadCallback<? super PageResult<ContentItem>> callback) {
        napi.get(path("/search", "q", query, "type", types, "limit", count, "offset", start),
                answer -> NapiClient.page(answer, napi.mixed(searchData(answer))), callback);
    }

    /** The lists of a search answer: search.data holds them. */
    private static JsonElement searchData(JsonElement answer) {
        if (answer.isJsonObject() && answer.getAsJsonObject().has("search")) {
            JsonObject search = answer.getAsJsonObject().getAsJsonObject("search");
            if (search.has("data")) {
                JsonObject data = search.getAsJsonObject("data");
                if (answer.getAsJsonObject().has("meta")) {
                    data.add("meta", answer.getAsJsonObject().get("meta"));
                }
                return data;
            }
        }
        return answer;
    }

    /** Albums, artists and tracks named like the query. */
    public void search(Context context, String query, int start, int count, boolean exact,
                       LoadCallback<PageResult<ContentItem>> callback) {
        search(context, query, "album,artist,track", start, count, callback);
    }

    /** All kinds at once, for the search screen. */
    public void search(Context context, String query, LoadCallback<SearchResults> callback) {
        napi.get(path("/search", "q", query, "type", "artist,album,track,playlist", "limit", 20), answer -> {
            JsonElement data = searchData(answer);
            return new SearchResults(napi.artists(data), napi.albums(data), napi.tracks(data), napi.playlists(data));
        }, callback);
    }

    public void searchArtists(Context context, String query, int page, int pageSize, boolean exact,
                              LoadCallback<PageResult<ContentItem>> callback) {
        search(context, query, "artist", page * pageSize, pageSize, callback);
    }

    public void searchPlaylists(Context context, String query, int page, int pageSize,
                                LoadCallback<PageResult<ContentItem>> callback) {
        search(context, query, "playlist", page * pageSize, pageSize, callback);
    }

    /** The catalog's genres whose name holds the query, case ignored. */
    public void searchGenres(Context context, String query, LoadCallback<PageResult<ContentGenre>> callback) {
        final String wanted = query.toLowerCase(Locale.US);
        napi.get(path("/genres", "limit", 500), answer -> {
            List<ContentGenre> found = new ArrayList<>();
            for (ContentGenre genre : napi.genres(answer)) {
                if (genre.getName() != null && genre.getName().toLowerCase(Locale.US).contains(wanted)) {
                    found.add(genre);
                }
            }
            return new PageResult<>(found, found.size());
        }, callback);
    }

    public void searchTracks(Context context, String query, int page, int pageSize, LoadCallback<PageResult<Track>> callback) {
        napi.get(path("/search", "q", query, "type", "track", "limit", pageSize, "offset", page * pageSize),
                answer -> NapiClient.page(answer, napi.tracks(searchData(answer))), callback);
    }

    // tags

    /** The tags of the home screen. */
    public void loadHome(Context context, LoadCallback<List<Tag>> callback) {
        napi.get("/tags", napi::tagList, callback);
    }

    /** The tags under a tag. */
    public void loadTags(Context context, String tagId, LoadCallback<List<Tag>> callback) {
        napi.get("/tags/" + tagId + "/children", answer -> napi.tagList(answer.getAsJsonObject().get("children")), callback);
    }

    // the member's library and history

    /** The member's tracks; a search text keeps the ones whose name or artist holds it. */
    public void loadPage(Context context, String searchText, int offset, int pageSize,
                         LoadCallback<PageResult<Track>> callback) {
        napi.get(path("/me/library/tracks", "limit", pageSize, "offset", offset, "q",
                searchText == null || searchText.isEmpty() ? null : searchText),
                answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    /** Reads the member's library once after sign-in, so its first page is cached. */
    public void syncLibrary(int offset, int count, LoadCallback<Object> callback) {
        napi.get(path("/me/library/tracks", "limit", count, "offset", offset),
                answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    public void fetchRecentTracks(int offset, int pageSize, LoadCallback<PageResult<Track>> callback) {
        napi.get(path("/me/listens", "limit", pageSize, "offset", offset),
                answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    /** The albums of the member's recent plays, each once, newest first. */
    public void fetchRecentAlbums(int offset, int pageSize, LoadCallback<PageResult<Album>> callback) {
        napi.get(path("/me/listens", "limit", 200), answer -> {
            Set<String> albumIds = new LinkedHashSet<>();
            for (Track track : napi.tracks(answer)) {
                if (track.getAlbumId() != null && !track.getAlbumId().isEmpty()) {
                    albumIds.add(track.getAlbumId());
                }
            }
            List<String> ids = new ArrayList<>(albumIds);
            List<String> page = ids.subList(Math.min(offset, ids.size()), Math.min(offset + pageSize, ids.size()));
            List<Album> albums = page.isEmpty() ? new ArrayList<Album>()
                    : napi.albums(napi.fetch("GET", "/albums/" + join(page), null));
            return new PageResult<>(albums, ids.size());
        }, callback);
    }

    /** The member's own playlists, newest change first (the download onboarding offers them). */
    public void loadPlaylists(Context context, LoadCallback<PageResult<com.zentevio.content.Playlist>> callback) {
        DataManager.getInstance().fetchMyPlaylists(0, 100,
                com.torraria.service.network.types.PlaylistSortType.DATE_MODIFIED, callback);
    }

    /** The playlists the member played from, as the history names their contexts. */
    public void fetchRecentPlaylists(int offset, int pageSize, LoadCallback<PageResult<Playlist2>> callback) {
        fetchRecentContexts(offset, pageSize, "playlist", "/playlists/", callback, napi::playlists);
    }

    public void fetchRecentStations(int offset, int pageSize, boolean includeLive,
                                    LoadCallback<PageResult<ContentStation>> callback) {
        fetchRecentContexts(offset, pageSize, "station", "/stations/", callback, napi::stations);
    }

    private <T> void fetchRecentContexts(int offset, int pageSize, String type, String path,
                                         LoadCallback<PageResult<T>> callback, Converter<T> converter) {
        napi.get(path("/me/listens", "limit", 200), answer -> {
            Set<String> ids = new LinkedHashSet<>();
            JsonObject meta = answer.getAsJsonObject().getAsJsonObject("meta");
            if (meta != null && meta.has("contexts")) {
                for (JsonElement context : meta.getAsJsonArray("contexts")) {
                    JsonObject object = context.getAsJsonObject();
                    if (object.has("contextType") && type.equals(object.get("contextType").getAsString())) {
                        ids.add(object.get("contextId").getAsString());
                    }
                }
            }
            List<String> all = new ArrayList<>(ids);
            List<String> page = all.subList(Math.min(offset, all.size()), Math.min(offset + pageSize, all.size()));
            List<T> items = page.isEmpty() ? new ArrayList<T>() : converter.convert(napi.fetch("GET", path + join(page), null));
            return new PageResult<>(items, all.size());
        }, callback);
    }

    private interface Converter<T> {
        List<T> convert(JsonElement answer);
    }

    // playlists

    public void addTrack(String playlistId, String trackId, LoadCallback<String> callback) {
        addTracks(playlistId, new String[]{trackId}, callback);
    }

    /** Appends the tracks to the member's playlist; the callback gets the playlist's id. */
    public void addTracks(String playlistId, String[] trackIds, LoadCallback<String> callback) {
        napi.load("POST", "/me/library/playlists/" + playlistId + "/tracks", tracksBody(Arrays.asList(trackIds)),
                answer -> playlistId, callback);
    }

    /** Appends the tracks of an album, in album order. */
    public void addAlbumTracks(String playlistId, String albumId, boolean fromLibrary, LoadCallback<String> callback) {
        String albumTracks = (fromLibrary ? "/me/library/albums/" : "/albums/") + albumId + "/tracks";
        napi.get(albumTracks, answer -> {
            List<String> ids = ContentItem.toIds(napi.tracks(answer));
            napi.fetch("POST", "/me/library/playlists/" + playlistId + "/tracks", tracksBody(ids));
            return playlistId;
        }, callback);
    }

    private static TracksBody tracksBody(List<String> ids) {
        List<ContentId> contentIds = new ArrayList<>();
        for (String id : ids) {
            contentIds.add(new ContentId(id));
        }
        return new TracksBody(contentIds);
    }

    /** Records that the member accepted the terms of use. */
    public void acceptTerms(Context context, LoadCallback<Boolean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("accepted", true);
        napi.load("POST", "/me/terms", body, answer -> Boolean.TRUE, callback);
    }

    // editorial posts

    /** Posts, newest first; types keeps the posts of those types, since the newer ones. */
    public void getPosts(int page, int pageSize, EditorialPost.PostType[] types, String[] channels, Date since,
                         LoadCallback<PageResult<EditorialPost>> callback) {
        napi.get(path("/posts", "limit", pageSize, "offset", page * pageSize), answer -> {
            List<EditorialPost> posts = new ArrayList<>();
            for (EditorialPost post : posts(answer)) {
                boolean typeOk = types == null || types.length == 0 || Arrays.asList(types).contains(post.getPostType());
                if (typeOk && (since == null || post.getDate() == null || !post.getDate().before(since))) {
                    posts.add(post);
                }
            }
            return new PageResult<>(posts, NapiClient.totalCount(answer, posts.size()));
        }, callback);
    }

    public void load(int count, Date since, EditorialPost.PostType[] types, String[] channels,
                     LoadCallback<PageResult<EditorialPost>> callback) {
        getPosts(0, count, types, channels, since, callback);
    }

    /** One post by its id; an answer without it is an error. */
    public void getPost(String postId, LoadCallback<EditorialPost> callback) {
        napi.get("/posts/" + postId, answer -> {
            List<EditorialPost> posts = posts(answer);
            if (posts.isEmpty()) {
                throw new IOException("No post " + postId);
            }
            return posts.get(0);
        }, callback);
    }

    public void loadPage(int offset, int pageSize, LoadCallback<PageResult<EditorialPost>> callback) {
        napi.get(path("/posts", "limit", pageSize, "offset", offset),
                answer -> NapiClient.page(answer, posts(answer)), callback);
    }

    public void fetchFeaturedPosts(LoadCallback<PageResult<EditorialPost>> callback, int page, int pageSize) {
        napi.get(path("/posts/featured", "limit", pageSize, "offset", page * pageSize),
                answer -> NapiClient.page(answer, posts(answer)), callback);
    }

    /** The posts about an artist or a genre. */
    public void fetchEditorialPosts(String contentId, int page, int pageSize, LoadCallback<PageResult<EditorialPost>> callback) {
        String owner = ContentIdType.fromId(contentId) == ContentIdType.GENRE ? "/genres/" : "/artists/";
        napi.get(path(owner + contentId + "/posts", "limit", pageSize, "offset", page * pageSize),
                answer -> NapiClient.page(answer, posts(answer)), callback);
    }

    /** The posts of an answer ({"posts": [{id, name, summary, body, date, postType, assetType, ...}]}). */
    static List<EditorialPost> posts(JsonElement answer) {
        List<EditorialPost> posts = new ArrayList<>();
        if (!answer.isJsonObject() || !answer.getAsJsonObject().has("posts")) {
            return posts;
        }
        SimpleDateFormat format = new SimpleDateFormat(NetworkFailureFlags.DATE_FORMAT, Locale.US);
        for (JsonElement element : answer.getAsJsonObject().getAsJsonArray("posts")) {
            JsonObject json = element.getAsJsonObject();
            EditorialPost post = new EditorialPost();
            post.setPostId(text(json, "id"));
            post.setTitle(text(json, "name"));
            post.setSummary(text(json, "summary"));
            post.setDescription(text(json, "summary"));
            post.setBody(text(json, "body"));
            post.setContentId(text(json, "contentId"));
            post.setPostType(EditorialPost.PostType.fromName(String.valueOf(text(json, "postType"))));
            post.setAssetType(EditorialPost.AssetType.fromName(String.valueOf(text(json, "assetType"))));
            post.setImageUrl(text(json, "imageUrl"));
            post.setAuthor(text(json, "author"));
            String date = text(json, "date");
            try {
                post.setPublishDate(date == null ? new Date(0) : format.parse(date));
            } catch (ParseException e) {
                post.setPublishDate(new Date(0));
            }
            if (json.has("people")) {
                for (JsonElement person : json.getAsJsonArray("people")) {
                    post.addPerson(person.getAsString());
                }
            }
            if (json.has("labels")) {
                for (JsonElement label : json.getAsJsonArray("labels")) {
                    post.addLabel(label.getAsString());
                }
            }
            posts.add(post);
        }
        return posts;
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    // a genre's lists (its albums, artists and tracks screens' tabs)

    public void getKeyAlbums(String genreId, int offset, int limit, LoadCallback<PageResult<Album>> callback) {
        napi.get(path("/genres/" + genreId + "/albums", "limit", limit, "offset", offset),
                answer -> NapiClient.page(answer, napi.albums(answer)), callback);
    }

    public void getNewReleases(String genreId, int offset, int limit, LoadCallback<PageResult<Album>> callback) {
        napi.get(path("/genres/" + genreId + "/albums/new", "limit", limit, "offset", offset),
                answer -> NapiClient.page(answer, napi.albums(answer)), callback);
    }

    public void getKeyArtists(String genreId, int offset, int limit, boolean withBios,
                              LoadCallback<PageResult<Artist>> callback) {
        napi.get(path("/genres/" + genreId + "/artists", "limit", limit, "offset", offset),
                answer -> NapiClient.page(answer, napi.artists(answer)), callback);
    }

    public void getKeyTracks(String genreId, int offset, int limit, LoadCallback<PageResult<Track>> callback) {
        napi.get(path("/genres/" + genreId + "/tracks", "limit", limit, "offset", offset),
                answer -> NapiClient.page(answer, napi.tracks(answer)), callback);
    }

    /** An artist's contemporaries, influences and related artists, each marked with its relation. */
    public void fetchSimilarArtists(String artistId, LoadCallback<PageResult<o.SimilarArtist>> callback) {
        napi.get("/artists/" + artistId, answer -> {
            List<o.SimilarArtist> similar = new ArrayList<>();
            String[] paths = {"contemporaries", "influences", "related"};
            o.SimilarArtist.Relation[] relations = {o.SimilarArtist.Relation.CONTEMPRARY,
                    o.SimilarArtist.Relation.INFLUENCING, o.SimilarArtist.Relation.RELATED};
            for (int i = 0; i < paths.length; i++) {
                for (Artist artist : napi.artists(napi.fetch("GET", "/artists/" + artistId + "/" + paths[i], null))) {
                    similar.add(new o.SimilarArtist(artist.getId(), artist.getName(), relations[i]));
                }
            }
            return new PageResult<>(similar);
        }, callback);
    }

    /** A member's favorite tracks, count of them from offset. */
    public void loadFavorites(android.content.Context context, String guid, int offset, int count,
                              LoadCallback<PageResult<Track>> callback) {
        napi.get(path("/members/" + guid + "/favorites", "target", "tracks", "limit", count, "offset", offset),
                answer -> new PageResult<>(napi.tracks(answer.getAsJsonObject().getAsJsonObject("favorites").get("data")),
                        NapiClient.totalCount(answer, 0)), callback);
    }

    /** The editors' featured playlists, count of them from offset (the new releases' sampler is the first). */
    public void getFeaturedPlaylists(int offset, int count, LoadCallback<PageResult<Playlist2>> callback) {
        napi.get(path("/playlists/featured", "limit", count, "offset", offset),
                answer -> NapiClient.page(answer, napi.playlists(answer)), callback);
    }

    /** The tags of a playlist. */
    public void fetchTags(String playlistId, LoadCallback<List<Tag>> callback) {
        napi.get("/playlists/" + playlistId + "/tags", napi::tagList, callback);
    }

    /** The full path of a kept file named path: in the image folder when image, else in the downloaded media folder. */
    public static String getCachePath(String path, boolean image) {
        String folder = image ? downloads.DownloadPaths.getImageDirectory() : downloads.DownloadPaths.getDownloadedMediaFolderPath();
        return new java.io.File(folder, path).getPath();
    }

    /** An album with its tracks and review: the member's library copy when inLibrary (it must be in the library), else the catalog's. */
    public void fetchAlbum(String albumId, boolean inLibrary, LoadCallback<Album> callback) {
        final String albumPath = (inLibrary ? "/me/library/albums/" : "/albums/") + albumId;
        napi.get(albumPath, answer -> {
            Album album = first(napi.albums(answer), albumId);
            album.setTracks(napi.tracks(napi.fetch("GET", path(albumPath + "/tracks", "limit", 500), null)));
            // the catalog's review of the album (its info and review screens show it), by its author
            Reviews reviews = napi.object(napi.fetch("GET", "/albums/" + albumId + "/reviews", null), Reviews.class);
            if (reviews.reviews != null && reviews.reviews.length > 0) {
                album.setReview(reviews.reviews[0].getBody(), reviews.reviews[0].author);
            }
            return keepAlbum(album);
        }, callback);
    }

    /**
     * The albums of the given ids: an album id stands for its album, an artist id for the artist's albums,
     * a track id for the track's album (the album screen opened for a track).
     */
    public void fetchAlbumsOf(String[] ids, LoadCallback<PageResult<Album>> callback) {
        napi.get("/", answer -> {
            List<Album> albums = new ArrayList<>();
            for (String id : ids) {
                if (ContentIdType.fromId(id) == ContentIdType.TRACK) {
                    id = napi.tracks(napi.fetch("GET", "/tracks/" + id, null)).get(0).getAlbumId();
                }
                String albumsPath = ContentIdType.fromId(id) == ContentIdType.ARTIST
                        ? path("/artists/" + id + "/albums", "limit", 200) : "/albums/" + id;
                albums.addAll(napi.albums(napi.fetch("GET", albumsPath, null)));
            }
            return new PageResult<>(albums);
        }, callback);
    }

    /** The albums of an artist that are in the member's library, count of them from offset. */
    public void getLibraryArtistAlbums(String artistId, int offset, int count, LoadCallback<PageResult<Album>> callback) {
        napi.get(path("/me/library/artists/" + artistId, "limit", count, "offset", offset), answer -> {
            List<Album> albums = napi.albums(answer);
            for (Album album : albums) {
                keepAlbum(album);
            }
            return NapiClient.page(answer, albums);
        }, callback);
    }

    /**
     * The tracks of an artist that are in the member's library: the tracks of the artist's library albums,
     * all in the first page (a later page is empty).
     */
    public void getLibraryArtistTracks(String artistId, int offset, int count, LoadCallback<PageResult<Track>> callback) {
        napi.get(path("/me/library/artists/" + artistId, "limit", 200), answer -> {
            List<Track> tracks = new ArrayList<>();
            if (offset == 0) {
                for (Album album : napi.albums(answer)) {
                    tracks.addAll(napi.tracks(napi.fetch("GET",
                            path("/me/library/albums/" + album.getId() + "/tracks", "limit", 500), null)));
                }
            }
            return new PageResult<>(tracks);
        }, callback);
    }

    /** The artists the member played most (the member's charts), count of them; the charts come in one page. */
    public void getUserTopArtists(int offset, int count, LoadCallback<PageResult<Artist>> callback) {
        napi.get(path("/me/charts", "type", "artists", "limit", count),
                answer -> new PageResult<>(offset == 0 ? napi.artists(chartsOf(answer)) : new ArrayList<Artist>()), callback);
    }

    /** The charts of a member's charts answer. */
    private static JsonElement chartsOf(JsonElement answer) {
        return answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("charts")
                ? answer.getAsJsonObject().get("charts") : answer;
    }

    private Album keepAlbum(Album album) {
        loadedAlbums.put(album.getId().toLowerCase(Locale.US), album);
        return album;
    }

    /** An album that the album or library loads above brought in, or null. */
    public Album getLoadedAlbum(String albumId) {
        return albumId == null ? null : loadedAlbums.get(albumId.toLowerCase(Locale.US));
    }

    // a tag's screen (TagDetailsActivity): its genre's shortcuts and its playlists

    /** The newest albums of a genre. */
    public void loadNewReleases(String genreId, int start, int count, LoadCallback<PageResult<Album>> callback) {
        getNewReleases(genreId, start, count, callback);
    }

    /** The most played tracks of a genre, count of them (the service answers the same with or without the flag). */
    public void loadPopularTracks(String genreId, int count, boolean withDetails, LoadCallback<PageResult<Track>> callback) {
        getPopularGenreTracks(genreId, 0, count, callback);
    }

    public void loadStations(String genreId, int start, int count, LoadCallback<PageResult<ContentStation>> callback) {
        loadGenreStations(genreId, start, count, callback);
    }

    /** The editorial posts about a genre. */
    public void loadFeatured(String genreId, int start, int count, LoadCallback<PageResult<EditorialPost>> callback) {
        fetchEditorialPosts(genreId, count <= 0 ? 0 : start / count, count, callback);
    }

    /** The editorial playlists that carry a tag. */
    public void loadTagItems(Context context, Tag tag, int offset, int count, LoadCallback<PageResult<Playlist2>> callback) {
        napi.get(path("/tags/" + tag.getId() + "/playlists", "limit", count, "offset", offset),
                answer -> NapiClient.page(answer, napi.playlists(answer)), callback);
    }

    // account

    /**
     * The signed-in member's account, as the sign-in stored it (the upsell's frictionless offers
     * read it); another account's id fails.
     */
    public void load(Context context, String accountId, LoadCallback<account.AccountDetails> callback) {
        if (accountId == null || !accountId.equals(com.zentevio.util.AppSettings.getAccountId())) {
            callback.onError(new IllegalStateException("Not the signed-in account: " + accountId));
            return;
        }
        account.AccountDetails details = new account.AccountDetails();
        details.setGuid(com.zentevio.util.AppSettings.getGuid());
        details.setUsername(com.zentevio.util.AppSettings.getUsername());
        details.setEmail(com.zentevio.util.AppSettings.getEmail());
        callback.onSuccess(details);
    }

    // the full player's thumbs up and down on a station's track

    /** Tells the station that plays (stationId) the member likes or dislikes the track. */
    public void rate(String trackId, String stationId, RatingType rating, LoadCallback<Boolean> callback) {
        java.util.Map<String, String> body = new java.util.LinkedHashMap<>();
        body.put("trackId", trackId);
        body.put("feedback", rating == RatingType.LIKE ? "like" : "dislike");
        napi.load("POST", "/stations/" + stationId + "/feedback", body, answer -> Boolean.TRUE, callback);
    }

    /** The radio tuner: the station's tracks tuned to a variety (familiar ... new). */
    public void fetchTunedTracks(String stationId, String tuneMode, LoadCallback<List<Track>> callback) {
        napi.get(path("/stations/" + stationId + "/tracks", "limit", 20, "variety", tuneMode),
                answer -> napi.tracks(answer), callback);
    }

    /** The fans of a content item (the members who have it among their favourites), count of them from offset. */
    public void fetchFans(android.content.Context context, String contentId, int offset, int count,
                          LoadCallback<ProfilePageResult<com.zentevio.profile.Profile>> callback) {
        DataManager.getInstance().fetchPlaylistFollowers(contentId, offset, count, callback);
    }

    /**
     * Connects the member's account to their Facebook account (FacebookConnectActivity). It needs a
     * Facebook session, and none exists on this build (FacebookHelper, a stand-in).
     */
    public void connectFacebook(android.content.Context context, LoadCallback<Boolean> callback) {
        callback.onError(new com.facebook.FacebookException("Facebook sign-in is not available on this build"));
    }

    // the modes' content: the member's bookmarks, which car and kids mode play and edit

    /** The member's bookmarked content (albums, playlists, tracks, stations), at most count of it. */
    public void loadBookmarks(Context context, int count, LoadCallback<List<ContentItem>> callback) {
        napi.get(path("/me/bookmarks", "limit", count), answer -> napi.mixed(answer), callback);
    }

    /** Takes the content off the member's bookmarks; the callback gets its id. */
    public void removeBookmark(String contentId, LoadCallback<String> callback) {
        napi.load("DELETE", "/me/bookmarks/" + contentId, null, answer -> contentId, callback);
    }

    // a partner's track match (TrackMatchIntentActivity)

    /** The catalog album, loaded and kept (getLoadedAlbum) ahead of its screen; offlineAllowed as ContentLoads.loadAlbum takes it. */
    public void loadAlbum(String albumId, boolean offlineAllowed, LoadCallback<Album> callback) {
        fetchAlbum(albumId, false, callback);
    }

    /** The catalog's genres, the root of what it offers. */
    public void loadCatalog(LoadCallback<List<ContentGenre>> callback) {
        napi.get("/genres", napi::genres, callback);
    }

    // new releases picked for the member (PersonalizedNewReleasesActivity, AlbumsActivity's new for you)

    /**
     * The newest albums of the genres the member plays most (the member's charts), count of each genre's, with the
     * genre each is picked for; they come in one page.
     */
    public void getPersonalizedNewReleases(int offset, int count, LoadCallback<PageResult<com.zentevio.content.ContentConverter>> callback) {
        napi.get(path("/me/charts", "type", "genres", "limit", 5), answer -> {
            List<com.zentevio.content.ContentConverter> releases = new ArrayList<>();
            for (ContentGenre genre : offset == 0 ? napi.genres(chartsOf(answer)) : new ArrayList<ContentGenre>()) {
                for (Album album : napi.albums(napi.fetch("GET", path("/genres/" + genre.getId() + "/albums/new", "limit", count), null))) {
                    releases.add(new com.zentevio.content.ContentConverter(album, genre));
                }
            }
            return new PageResult<>(releases);
        }, callback);
    }

    /** The playlists tagged with the tag (car home's featured "Driving" playlists): loadTagItems. */
    public void loadTaggedContent(Context context, Tag tag, int offset, int count, LoadCallback<PageResult<Playlist2>> callback) {
        loadTagItems(context, tag, offset, count, callback);
    }
}
