/*
 * Shared singleton that performs the NAPI HTTP calls. fetch builds the URL from the base URL,
 * VERSION and the path, adds a bearer token, and for catalog GETs consults an in-memory cache of
 * raw answer text. load runs fetch plus a Parser on a two-thread pool and posts the outcome to the
 * main looper. observe wraps the same steps in an Observable on the io scheduler. The parsing
 * helpers pull typed lists out of answers with Gson and convert them into the content model. The
 * services, and the screen calls further down, chain these steps with path-built URLs.
 */
package com.zentevio.napi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torraria.service.network.NetworkException;
import com.torraria.service.network.types.Album;
import com.torraria.service.network.types.FavoriteContentBody;
import com.torraria.service.network.types.ArtistsResponse;
import com.torraria.service.network.types.GenresResponse;
import com.torraria.service.network.types.PlayContext;
import com.torraria.service.network.types.Playlist;
import com.torraria.service.network.types.TasteOverlapResponse;
import com.torraria.service.network.types.user.ProfileMetadata;
import com.torraria.service.network.types.TimeRange;
import com.torraria.service.network.types.Track;
import com.torraria.service.network.types.v2.Format;
import com.torraria.service.network.types.v2.StationResponse;
import com.zentevio.content.AlbumImage;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentStation;
import com.zentevio.content.TrackMediaInfo;
import com.zentevio.content.Playlist2;
import com.zentevio.profile.Profile;
import com.zentevio.content.RecommendationResult;
import com.zentevio.content.Tag;
import com.zentevio.content.TagItem;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.AppSettings;
import com.zentevio.util.LruHashMap;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The client of the NAPI REST API (JSON): fetches a path from the server that
 * {@link ServerEnvironment#getNapiBaseUrl()} names, parses the answer into the network types of
 * {@code com.torraria.service.network.types}, turns them into the content model and hands them to
 * the caller's callback on the main thread. Catalog answers are cached in memory; the member's
 * answers and searches are always fetched.
 */
public class NapiClient {

    /** The version path of the API. */
    public static final String VERSION = "/v2.2";
    /**
     * Capacity handed to LruHashMap for the answer cache below.
     */
    private static final int CACHE_SIZE = 64;
    /**
     * Content type of every non-GET request body that fetch sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static NapiClient instance;

    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Keyed by the full URL, query included, so each limit or offset is cached separately. Values
     * are the raw JSON text, parsed again on every hit, so callers never share a tree.
     * Synchronized because pool threads and io-scheduler threads both read and write it.
     */
    private final Map<String, String> cache = Collections.synchronizedMap(new LruHashMap<String, String>(CACHE_SIZE));
    /**
     * At most two load calls run at once and the rest wait in the pool's queue. Daemon threads do
     * not keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "NapiClient");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Every load callback reaches the caller through this handler, on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Protected, so subclasses can exist, while callers take the shared instance from getInstance.
     */
    protected NapiClient() {
    }

    public static synchronized NapiClient getInstance() {
        if (instance == null) {
            instance = new NapiClient();
        }
        return instance;
    }

    /**
     * An alias of getInstance, returning the same object.
     */
    public static NapiClient get() {
        return getInstance();
    }

    /** The tag lists of the editorial playlists. */
    public static NapiClient tags() {
        // Returns the same shared instance as getInstance.
        return getInstance();
    }

    // fetching

    /** A path with its query, each value encoded: path("/albums/new", "limit", 5). */
    public static String path(String path, Object... query) {
        // Query arrives as key, value pairs. For example, path("/tracks/top", "offset", 0,
        // "limit", 20) gives "/tracks/top?offset=0&limit=20".
        StringBuilder out = new StringBuilder(path);
        // The i + 1 bound drops a trailing key that has no value.
        for (int i = 0; i + 1 < query.length; i += 2) {
            // A null value leaves its key out: path("/x", "a", null, "b", 2) gives "/x?b=2".
            if (query[i + 1] == null) {
                continue;
            }
            // The separator is '?' only while the built string has none, so a path that already
            // carries a query gets '&'. Keys go in as they are; values go through String.valueOf,
            // so enums such as TimeRange use their toString, and are then encoded.
            out.append(out.indexOf("?") < 0 ? '?' : '&').append(query[i]).append('=')
                    .append(encode(String.valueOf(query[i + 1])));
        }
        return out.toString();
    }

    public static String encode(String value) {
        try {
            // This overload declares UnsupportedEncodingException, an IOException. UTF-8 is always
            // supported, so the catch only wraps it unchecked.
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether answers of the path may come from the cache: the catalog's, not the member's (nor a member's playlist, which its owner edits, nor a station's picks for the member). */
    static boolean isCacheable(String path) {
        // Prefix tests on the path with its query. "/genres" and "/albums/new?limit=20" are
        // cacheable. "/me/favorites", "/members/x/charts", any "/search", a "/playlists/" path
        // containing "mp." and a "/stations/" path containing "/tracks" are not. fetch caches GETs
        // only, whatever this says.
        return !path.startsWith("/me") && !path.startsWith("/members") && !path.startsWith("/search")
                && !(path.startsWith("/playlists/") && path.contains("mp."))
                && !(path.startsWith("/stations/") && path.contains("/tracks"));
    }

    /** Fetches a path synchronously; a GET of the catalog is answered from the cache when it can. */
    public JsonElement fetch(String method, String path, Object body) throws IOException {
        // The URL includes the query, which is also the cache key.
        String url = ServerEnvironment.getNapiBaseUrl() + VERSION + path;
        boolean get = "GET".equals(method);
        // A cache hit returns before any token is read or any request is made.
        if (get && isCacheable(path)) {
            String cached = cache.get(url);
            if (cached != null) {
                return JsonParser.parseString(cached);
            }
        }
        Request.Builder request = new Request.Builder().url(url).header("Accept", "application/json");
        // Falls back to the session token when the auth token is null or empty. With neither, the
        // request goes out without an Authorization header.
        String token = AppSettings.getAuthToken();
        if (token == null || token.isEmpty()) {
            // signed in through the data service's login: its session token stands for the member
            token = AppSettings.getSessionToken();
        }
        if (token != null && !token.isEmpty()) {
            request.header("Authorization", "Bearer " + token);
        }
        // GET requests carry no body. Other methods serialize the body with Gson, and a null body
        // becomes an empty string.
        if (!get) {
            RequestBody requestBody = RequestBody.create(body == null ? "" : gson.toJson(body), JSON);
            // OkHttp requires a body for POST and PUT, so those get the empty one. A DELETE with
            // no body is sent bodiless.
            request.method(method, "DELETE".equals(method) && body == null ? null : requestBody);
        }
        // try-with-resources closes the response, and with it the connection, on every path,
        // including the throw below.
        try (Response response = http.newCall(request.build()).execute()) {
            // The body is read once, in full, as text; a missing body counts as empty.
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                // Any non-2xx status ends the call here, and error answers are never cached.
                throw new NapiException(response.code(), errorMessage(text, response.message()));
            }
            // Only successful catalog GETs reach the cache, stored as the exact text returned.
            if (get && isCacheable(path)) {
                cache.put(url, text);
            }
            // An empty answer, as a DELETE may give, becomes an empty object so that parsers still
            // get an object.
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }
    }

    /**
     * A body of {"message":"Not found"} with status 404 yields the NapiException message "404 Not
     * found".
     */
    private static String errorMessage(String body, String fallback) {
        try {
            // A body that is not JSON, or is not a JSON object, throws a RuntimeException here,
            // which leaves the fallback.
            JsonObject error = JsonParser.parseString(body).getAsJsonObject();
            if (error.has("message")) {
                return error.get("message").getAsString();
            }
        } catch (RuntimeException e) {
            // no JSON error body: the HTTP message stands
        }
        return fallback;
    }

    /**
     * Drops every cached answer, so the next catalog GETs go to the network.
     */
    public void clearCache() {
        cache.clear();
    }

    /** A conversion of a fetched answer that may fail. */
    public interface Parser<T> {
        /**
         * May throw IOException, so a parser can itself call fetch, as getMatchedUsers does, while
         * still on the background thread.
         */
        T parse(JsonElement answer) throws IOException;
    }

    /** Fetches in the background and hands the parsed result, or the failure, to the callback. */
    public <T> void load(final String method, final String path, final Object body, final Parser<T> parser,
                         final NetworkCallback<? super T> callback) {
        // Both fetch and the parser run on the pool thread; only the callback is posted to the
        // main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = parser.parse(fetch(method, path, body));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed: the request is still made and its
                            // outcome dropped.
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Catches runtime failures too, such as Gson or cast errors while parsing.
                    // Those reach the callback wrapped in NetworkException; IOExceptions,
                    // including NapiException, pass through as they are.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e instanceof IOException || e instanceof NapiException
                                        ? e : new NetworkException(e));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A bodiless GET through load; the answer may come from the cache.
     */
    public <T> void get(String path, Parser<T> parser, NetworkCallback<? super T> callback) {
        load("GET", path, null, parser, callback);
    }

    /** The same call as an Observable that fetches on a background thread when subscribed. */
    public <T> Observable<T> observe(final String method, final String path, final Object body, final Parser<T> parser) {
        // fromCallable is lazy, so each subscription fetches again, though the cache may answer.
        // There is no observeOn, so results arrive on an io thread unless the caller adds one. A
        // parser returning null makes the Observable fail, as RxJava 3 rejects null values.
        return Observable.fromCallable(() -> parser.parse(fetch(method, path, body))).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> observe(String path, Parser<T> parser) {
        return observe("GET", path, null, parser);
    }

    /**
     * The member's library playlists, limit of them from offset, in the given order; delivered on the
     * main thread, as the client's other calls are.
     */
    public Observable<paging.ApiResponse<List<Playlist2>>> getLibraryPlaylists(int offset, int limit,
                                                                              com.torraria.service.network.types.PlaylistSortType sort) {
        // Converts to the service's (limit, end) form. With offset 40 and limit 20, end is 60, and
        // the service computes max(0, 60 - 20) = 40 as its offset.
        return ServiceRegistry.getCachedPlaylistService().getLibraryPlaylists(limit, offset + limit, sort)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void post(Runnable runnable) {
        // Queues on the main looper, so callbacks run after the current main-thread work and in
        // posting order.
        mainHandler.post(runnable);
    }

    // parsing

    /** The list under key of an answer ({"tracks": [...]}), or the answer itself when it is a list. */
    public <T> List<T> list(JsonElement answer, String key, Class<T> type) {
        // A JSON array answer is used directly. An object answer gives the value under key, and a
        // null answer stays null.
        JsonElement array = answer;
        if (answer != null && answer.isJsonObject()) {
            array = answer.getAsJsonObject().get(key);
        }
        // A missing key, a null answer or a non-array value gives an empty list, not an error.
        if (array == null || !array.isJsonArray()) {
            return new ArrayList<>();
        }
        // Builds the generic List<T> type, which Gson needs to create elements of type rather than
        // untyped maps.
        Type listType = TypeToken.getParameterized(List.class, type).getType();
        List<T> result = gson.fromJson(array, listType);
        return result == null ? new ArrayList<T>() : result;
    }

    /** The total that an answer's meta names; the given count when it names none. */
    public static int totalCount(JsonElement answer, int count) {
        // "totalCount" wins over "total", and a JSON null in either is skipped. Meta {"total":
        // 120} gives 120; an answer with no meta gives count.
        if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("meta")) {
            JsonObject meta = answer.getAsJsonObject().getAsJsonObject("meta");
            for (String key : new String[]{"totalCount", "total"}) {
                if (meta.has(key) && !meta.get(key).isJsonNull()) {
                    return meta.get(key).getAsInt();
                }
            }
        }
        return count;
    }

    public <T> T object(JsonElement answer, Class<T> type) {
        return gson.fromJson(answer, type);
    }

    /**
     * Reads the "tracks" list and converts each entry with toTrack. The methods below follow the
     * same pattern with their own key and converter.
     */
    public List<com.zentevio.content.Track> tracks(JsonElement answer) {
        List<com.zentevio.content.Track> result = new ArrayList<>();
        for (Track track : list(answer, "tracks", Track.class)) {
            result.add(toTrack(track));
        }
        return result;
    }

    public List<com.zentevio.content.Album> albums(JsonElement answer) {
        List<com.zentevio.content.Album> result = new ArrayList<>();
        for (Album album : list(answer, "albums", Album.class)) {
            result.add(toAlbum(album));
        }
        return result;
    }

    public List<com.zentevio.content.Artist> artists(JsonElement answer) {
        List<com.zentevio.content.Artist> result = new ArrayList<>();
        for (ArtistsResponse.Artist artist : list(answer, "artists", ArtistsResponse.Artist.class)) {
            result.add(toArtist(artist));
        }
        return result;
    }

    public List<Playlist2> playlists(JsonElement answer) {
        List<Playlist2> result = new ArrayList<>();
        for (Playlist playlist : list(answer, "playlists", Playlist.class)) {
            result.add(toPlaylist(playlist));
        }
        return result;
    }

    public List<ContentStation> stations(JsonElement answer) {
        List<ContentStation> result = new ArrayList<>();
        for (StationResponse station : list(answer, "stations", StationResponse.class)) {
            result.add(toStation(station));
        }
        return result;
    }

    /**
     * Genres are built directly from name, id and description, with no converter method.
     */
    public List<ContentGenre> genres(JsonElement answer) {
        List<ContentGenre> result = new ArrayList<>();
        for (GenresResponse.Genre genre : list(answer, "genres", GenresResponse.Genre.class)) {
            result.add(new ContentGenre(genre.name, genre.id, genre.description));
        }
        return result;
    }

    /** The tags of an answer: a list of {id, name, genres: [{id, name}]}. */
    public List<Tag> tagList(JsonElement answer) {
        List<Tag> result = new ArrayList<>();
        // Accepts a bare array, or an object holding "tags"; anything else, null included, yields
        // no tags.
        JsonArray array = answer != null && answer.isJsonArray() ? answer.getAsJsonArray()
                : answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("tags")
                ? answer.getAsJsonObject().getAsJsonArray("tags") : new JsonArray();
        for (JsonElement element : array) {
            // Each element must be a JSON object, or getAsJsonObject throws and the whole parse
            // fails.
            JsonObject tag = element.getAsJsonObject();
            ContentGenre genre = null;
            JsonArray genres = tag.has("genres") && tag.get("genres").isJsonArray() ? tag.getAsJsonArray("genres") : null;
            // Only the first genre of a tag is kept; a tag with none gets a null genre.
            if (genres != null && genres.size() > 0) {
                JsonObject first = genres.get(0).getAsJsonObject();
                genre = new ContentGenre(string(first, "name"), string(first, "id"), null);
            }
            result.add(new Tag(string(tag, "id"), string(tag, "name"), genre));
        }
        return result;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // A missing key or a JSON null both give null; other values are read as strings.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A page of an answer's list, with the total its meta names. */
    public static <T> ContentPage<T> page(JsonElement answer, List<T> items) {
        // Without a total in meta, the page's total is just the number of items in it.
        return new ContentPage<>(items, totalCount(answer, items.size()));
    }

    /** Content of several kinds in one answer, as the search and the library give it. */
    public List<ContentItem> mixed(JsonElement answer) {
        // Fixed order of kinds: artists, albums, tracks, playlists, stations. Each kind is read
        // from its own key of the answer.
        List<ContentItem> result = new ArrayList<>();
        result.addAll(artists(answer));
        result.addAll(albums(answer));
        result.addAll(tracks(answer));
        result.addAll(playlists(answer));
        result.addAll(stations(answer));
        return result;
    }

    // conversions from the network types

    public static com.zentevio.content.Track toTrack(Track track) {
        // Only the first genre id is kept, or null when there is none.
        String[] genreIds = track.getGenreIds();
        int index = 0;
        try {
            // The network type holds the index as a string. Null or a non-number gives 0, so "7"
            // becomes 7 and "A1" becomes 0.
            index = track.index == null ? 0 : Integer.parseInt(track.index);
        } catch (NumberFormatException e) {
            index = 0;
        }
        // Explicit maps to 1 or 0, and streamable decides between full rights and sample-only.
        com.zentevio.content.Track result = new com.zentevio.content.Track(track.id, track.name,
                track.getAlbumId(), track.albumName, track.getArtistId(), track.artistName,
                genreIds != null && genreIds.length > 0 ? genreIds[0] : null, track.playbackSeconds,
                track.disc, index, track.previewURL, null, track.isExplicit ? 1 : 0,
                track.isStreamable ? com.zentevio.content.Track.RIGHTS_STREAMABLE : com.zentevio.content.Track.RIGHTS_SAMPLE_ONLY,
                null, mediaInfo(track));
        PlayContext context = track.getPlayContext();
        if (context != null) {
            // The play context's id becomes the track's source when the answer has one.
            result.setSource(context.id);
        }
        return result;
    }

    /** The track's standard format (the first one listed) and its lossless one, if any. */
    private static TrackMediaInfo mediaInfo(Track track) {
        TrackMediaInfo.MediaFormat standard = format(track.formats);
        TrackMediaInfo.MediaFormat lossless = format(track.losslessFormats);
        // Null when neither list has an entry; otherwise one side may still be null.
        return standard == null && lossless == null ? null : new TrackMediaInfo(standard, lossless);
    }

    private static TrackMediaInfo.MediaFormat format(List<Format> formats) {
        if (formats == null || formats.isEmpty()) {
            return null;
        }
        // Only the first listed format is used.
        Format format = formats.get(0);
        return new TrackMediaInfo.MediaFormat(format.name, format.bitrate, format.type);
    }

    public static com.zentevio.content.Album toAlbum(Album album) {
        // The original release year wins; 0 means it is absent, and the release year is used
        // instead.
        int year = album.getOriginalReleaseYear();
        if (year == 0) {
            year = album.getReleaseYear();
        }
        // Built from the base URL without VERSION, at a fixed 500x500 size, whatever the answer
        // holds.
        String imageUrl = ServerEnvironment.getNapiBaseUrl() + "/imageserver/v2/albums/" + album.id + "/images/500x500.jpg";
        // The last argument is 0 for a streamable album and 1 otherwise.
        return new com.zentevio.content.Album(album.id, album.name, album.type, album.label, album.getArtistId(),
                album.artistName, year, new AlbumImage(AlbumImage.buildId(album.id), album.id, imageUrl),
                album.isStreamable ? 0 : 1);
    }

    public static com.zentevio.content.Artist toArtist(ArtistsResponse.Artist artist) {
        com.zentevio.content.Artist result = new com.zentevio.content.Artist(artist.id, artist.name, artist.getGenreId());
        result.setGenre(artist.getGenreName());
        result.setBio(artist.getBio());
        return result;
    }

    public static Playlist2 toPlaylist(Playlist playlist) {
        // Builds a content Playlist and returns it as Playlist2. CachedPlaylistService casts
        // results back to Playlist, which holds because of this.
        com.zentevio.content.Playlist result = new com.zentevio.content.Playlist(playlist.id);
        result.setName(playlist.name);
        result.setDescription(playlist.description);
        result.setOwnerId(playlist.getOwnerGuid());
        result.setTrackCount(playlist.trackCount);
        result.setFollowerCount(playlist.favoriteCount);
        result.setModified(playlist.modified);
        result.setVisibility(playlist.getVisibility());
        List<Tag> tags = new ArrayList<>();
        // Tags carry only ids here; names and genres stay null until loadTags replaces them with
        // the fetched list.
        for (String tagId : playlist.getTagIds()) {
            tags.add(new Tag(tagId, null, null));
        }
        result.setTags(tags);
        // The animated cover is optional; without one the playlist gets no GIF image.
        if (playlist.giphy != null) {
            result.setGiphyImage(new com.zentevio.giphy.GiphyImage(playlist.giphy.id, playlist.giphy.still,
                    playlist.giphy.animated, playlist.giphy.width, playlist.giphy.height));
        }
        return result;
    }

    public static ContentStation toStation(StationResponse station) {
        // The station keeps only its first linked genre, and its summary stands in when there is
        // no description.
        String genreId = station.links != null && station.links.genres != null ? station.links.genres.getFirstId() : null;
        return new ContentStation(station.id, station.name, genreId,
                station.description != null ? station.description : station.summary);
    }

    // calls of the screens

    public void getTags(int limit, int offset, NetworkCallback<ContentPage<TagItem>> callback) {
        get(path("/tags", "limit", limit, "offset", offset), answer -> {
            // The page is built without a total.
            List<TagItem> items = new ArrayList<>();
            for (Tag tag : tagList(answer)) {
                items.add(tag.getTagItem());
            }
            return new ContentPage<>(items);
        }, callback);
    }

    /** The member's most played tracks over the range. */
    public void getUserTopTracks(Context context, String userId, int limit, int offset, TimeRange range,
                                 NetworkCallback<ContentPage<com.zentevio.content.Track>> callback) {
        get(path("/members/" + userId + "/charts", "type", "tracks", "limit", limit, "offset", offset,
                "range", range), answer -> chartPage(answer, "tracks"), callback);
    }

    /** The genres the member played most over the range. */
    public void getTopGenres(Context context, String userId, int limit, TimeRange range,
                             NetworkCallback<List<ContentGenre>> callback) {
        get(path("/members/" + userId + "/charts", "type", "genres", "limit", limit, "range", range),
                answer -> genres(charts(answer)), callback);
    }

    /**
     * Member chart answers may nest the list under "charts"; otherwise the answer itself is read.
     */
    private static JsonElement charts(JsonElement answer) {
        return answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("charts")
                ? answer.getAsJsonObject().get("charts") : answer;
    }

    private ContentPage<com.zentevio.content.Track> chartPage(JsonElement answer, String key) {
        // The total comes from the outer answer's meta, while the tracks come from the unwrapped
        // charts.
        return page(answer, tracks(charts(answer)));
    }

    public void getRecommendedTracksByUser(String guid, NetworkCallback<List<com.zentevio.content.Track>> callback) {
        get("/me/recommendations/" + guid + "/tracks", this::tracks, callback);
    }

    /** Tracks the members the member follows play and favor. */
    public void getTrendingFriendsTracks(int limit, NetworkCallback<RecommendationResult> callback) {
        get(path("/me/recommendations/following/tracks", "limit", limit), answer -> new RecommendationResult(tracks(answer)), callback);
    }

    /** Tracks the top listeners play and favor. */
    public void getTrendingTopListenersTracks(int limit, NetworkCallback<RecommendationResult> callback) {
        get(path("/me/recommendations/listeners/tracks", "limit", limit), answer -> new RecommendationResult(tracks(answer)), callback);
    }

    /** Today's tracks from all of the sources combined. */
    public void getTrendingTodayTracks(int limit, NetworkCallback<RecommendationResult> callback) {
        get(path("/me/recommendations/combined/tracks", "limit", limit), answer -> new RecommendationResult(tracks(answer)), callback);
    }

    /** The members whose taste is closest to the member's, best match first. */
    public void getMatchedUsers(int limit, int perTypeLimit, NetworkCallback<List<Profile>> callback) {
        get(path("/me/tasteprofiles", "limit", limit, "perTypeLimit", perTypeLimit), answer -> {
            // Makes one extra synchronous fetch per match, one after another on the same pool
            // thread. /members paths are never cached, so N matches cost N + 1 requests. One
            // failed member fetch fails the whole call through load's catch.
            List<Profile> profiles = new ArrayList<>();
            for (TasteOverlapResponse match : list(answer, "tasteprofiles", TasteOverlapResponse.class)) {
                JsonObject member = fetch("GET", "/members/" + match.id, null).getAsJsonObject();
                // The profile is the first entry of "members", or else the "me" object; a match
                // with neither is left out.
                JsonElement metadata = member.has("members") && member.getAsJsonArray("members").size() > 0
                        ? member.getAsJsonArray("members").get(0) : member.get("me");
                if (metadata != null) {
                    Profile profile = new Profile(gson.fromJson(metadata, ProfileMetadata.class));
                    // The list keeps the order of the tasteprofiles answer.
                    profile.setOverlapPercent(match.score);
                    profiles.add(profile);
                }
            }
            return profiles;
        }, callback);
    }

    /** Adds the content to the member's favorites; source names the member it came from. */
    public void addFavorite(Context context, String contentId, String source, NetworkCallback<Boolean> callback) {
        // The query marks the client as android. The answer body is ignored and success delivers
        // TRUE.
        load("POST", path("/me/favorites", "client", "android"), new FavoriteContentBody(contentId, source),
                answer -> Boolean.TRUE, callback);
    }

    public void removeFavorite(Context context, String contentId, NetworkCallback<Boolean> callback) {
        // Success delivers FALSE, the favorite's new state, not an error flag.
        load("DELETE", "/me/favorites/" + contentId, null, answer -> Boolean.FALSE, callback);
    }

    /** A failed call's HTTP status and the server's message. */
    public static class NapiException extends IOException {
        /**
         * The HTTP status code, kept apart from the message so callers can branch on it.
         */
        public final int status;

        public NapiException(int status, String message) {
            // The message starts with the status, as in "404 Not found".
            super(status + " " + message);
            this.status = status;
        }
    }

    /** The new releases' sampler: the first track of each of the 20 newest albums. */
    public Observable<model.NewReleaseSampler> getNewReleaseSampler() {
        // concatMap fetches one album's tracks at a time, in the order of the new-albums answer,
        // and take(1) keeps its single list. Albums without tracks are dropped, so the sampler can
        // hold fewer than 20 tracks. It emits once with the collected list.
        return observe(path("/albums/new", "limit", 20), this::albums)
                .concatMap(albums -> Observable.fromIterable(albums)
                        .concatMap(album -> observe("/albums/" + album.getId() + "/tracks", this::tracks).take(1))
                        .filter(tracks -> !tracks.isEmpty())
                        .map(tracks -> tracks.get(0))
                        .toList()
                        .toObservable())
                .map(model.NewReleaseSampler::new);
    }

    /** Posts one file as the multipart part named part (the member's picture) and returns the answer. */
    public JsonElement upload(String path, String part, String fileName, String mediaType, byte[] data) throws IOException {
        // A multipart form with one file part, named part, with the given file name and media
        // type.
        RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart(part, fileName, RequestBody.create(data, MediaType.parse(mediaType))).build();
        Request.Builder request = new Request.Builder().url(ServerEnvironment.getNapiBaseUrl() + VERSION + path)
                .header("Accept", "application/json").post(body);
        // The same token fallback as fetch.
        String token = AppSettings.getAuthToken();
        if (token == null || token.isEmpty()) {
            token = AppSettings.getSessionToken();
        }
        if (token != null && !token.isEmpty()) {
            request.header("Authorization", "Bearer " + token);
        }
        // Uploads bypass the cache. Errors and empty answers are handled as in fetch, and the
        // response is closed by try-with-resources.
        try (Response response = http.newCall(request.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new NapiException(response.code(), errorMessage(text, response.message()));
            }
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }
    }
}
