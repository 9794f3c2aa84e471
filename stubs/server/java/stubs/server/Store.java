/*
 * Part of the stand-in music-service server (stubs/server): the catalog, accounts and members read
 * from catalog.json, with the writes of one run kept in memory.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The server's data: lookups by id, credentials and tokens, and each member's writable lists. */
final class Store {

    final Map<String, Object> catalog;
    final Map<String, Map<String, Object>> genres = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> artists = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> albums = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> tracks = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> tags = new LinkedHashMap<>();
    /** Editorial and member playlists; a member playlist holds its owner under "ownerId". */
    final Map<String, Map<String, Object>> playlists = new LinkedHashMap<>();
    /** Stations; a seed station that the data file lacks (sas.<n>, sts.<n>) is made from its seed when first asked for. */
    final Map<String, Map<String, Object>> stations = new LinkedHashMap<String, Map<String, Object>>() {
        @Override
        public Map<String, Object> get(Object key) {
            Map<String, Object> station = super.get(key);
            if (station == null && key instanceof String) {
                station = seedStation((String) key);
                if (station != null) {
                    put((String) key, station);
                }
            }
            return station;
        }
    };
    final Map<String, Map<String, Object>> posts = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    /** The Giphy stand-in's GIFs (id, name, width, height). */
    final Map<String, Map<String, Object>> gifs = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> accountsByUsername = new LinkedHashMap<>();

    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> sessionTokens = new ConcurrentHashMap<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextId = new AtomicInteger(900);
    private long libraryUpdated = System.currentTimeMillis();

    Store(String catalogJson) {
        catalog = Json.parseObject(catalogJson);
        index("genres", genres);
        index("artists", artists);
        index("albums", albums);
        index("tracks", tracks);
        index("tags", tags);
        index("playlists", playlists);
        index("stations", stations);
        index("posts", posts);
        index("members", members);
        index("gifs", gifs);
        for (Map<String, Object> account : list(catalog.get("accounts"))) {
            accountsByUsername.put(str(account, "username").toLowerCase(Locale.US), account);
        }
        for (Map<String, Object> track : tracks.values()) {
            Map<String, Object> album = albums.get(str(track, "albumId"));
            track.put("artistId", str(album, "artistId"));
            track.put("genreId", str(album, "genreId"));
        }
        for (Map<String, Object> member : members.values()) {
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> playlist : list(member.remove("playlists"))) {
                playlist.put("ownerId", str(member, "id"));
                playlists.put(str(playlist, "id"), playlist);
                ids.add(playlist.get("id"));
            }
            member.put("playlistIds", ids);
        }
    }

    private void index(String name, Map<String, Map<String, Object>> into) {
        for (Map<String, Object> item : list(catalog.get(name))) {
            into.put(str(item, "id").toLowerCase(Locale.US), item);
        }
    }

    // ---- reading helpers

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object value) {
        return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> ids(Map<String, Object> item, String name) {
        Object value = item == null ? null : item.get(name);
        if (value instanceof List) {
            return (List<Object>) value;
        }
        List<Object> created = new ArrayList<>();
        if (item != null) {
            item.put(name, created);
        }
        return created;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> item, String name) {
        Object value = item == null ? null : item.get(name);
        if (value instanceof Map) {
            return (Map<String, Object>) value;
        }
        Map<String, Object> created = new LinkedHashMap<>();
        if (item != null) {
            item.put(name, created);
        }
        return created;
    }

    static String str(Map<String, Object> item, String name) {
        Object value = item == null ? null : item.get(name);
        return value == null ? "" : value.toString();
    }

    static int num(Map<String, Object> item, String name) {
        Object value = item == null ? null : item.get(name);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Looks an id up in one table; ids match without regard to case, as the app sends both. */
    static Map<String, Object> find(Map<String, Map<String, Object>> table, String id) {
        return id == null ? null : table.get(id.trim().toLowerCase(Locale.US));
    }

    List<Map<String, Object>> resolve(Map<String, Map<String, Object>> table, List<Object> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> item = find(table, String.valueOf(id));
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    /** Artist n's station (sas.<n>) plays the artist's tracks; track n's (sts.<n>) the track, then its album's and artist's. */
    private Map<String, Object> seedStation(String id) {
        boolean artistSeed = id.startsWith("sas.");
        if (!artistSeed && !id.startsWith("sts.")) {
            return null;
        }
        Map<String, Object> seed = artistSeed ? artists.get("art." + id.substring(4)) : tracks.get("tra." + id.substring(4));
        if (seed == null) {
            return null;
        }
        String artistId = artistSeed ? str(seed, "id") : str(seed, "artistId");
        List<Object> trackIds = new ArrayList<>();
        if (!artistSeed) {
            trackIds.add(str(seed, "id"));
            for (Map<String, Object> track : tracksOfAlbum(str(seed, "albumId"))) {
                if (!trackIds.contains(str(track, "id"))) {
                    trackIds.add(str(track, "id"));
                }
            }
        }
        for (Map<String, Object> album : albumsOfArtist(artistId)) {
            for (Map<String, Object> track : tracksOfAlbum(str(album, "id"))) {
                if (!trackIds.contains(str(track, "id"))) {
                    trackIds.add(str(track, "id"));
                }
            }
        }
        Map<String, Object> station = new LinkedHashMap<>();
        station.put("id", id);
        station.put("name", str(seed, "name") + " Radio");
        station.put("genreId", str(seed, "genreId"));
        station.put("type", artistSeed ? "artist" : "track");
        station.put("description", "");
        station.put("artistIds", new ArrayList<Object>(List.of(artistId)));
        station.put("trackIds", trackIds);
        return station;
    }

    List<Map<String, Object>> tracksOfAlbum(String albumId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> track : tracks.values()) {
            if (str(track, "albumId").equalsIgnoreCase(albumId)) {
                out.add(track);
            }
        }
        return out;
    }

    List<Map<String, Object>> albumsOfArtist(String artistId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> album : albums.values()) {
            if (str(album, "artistId").equalsIgnoreCase(artistId)) {
                out.add(album);
            }
        }
        return out;
    }

    /** Items of a genre or of any genre below it. */
    List<Map<String, Object>> inGenre(Map<String, Map<String, Object>> table, String genreId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : table.values()) {
            if (genreId == null || isInGenre(str(item, "genreId"), genreId)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The catalog's stations of a genre (null: of all), without the live (terrestrial) ones, which are listed by place. */
    List<Map<String, Object>> stationsInGenre(String genreId) {
        List<Map<String, Object>> out = inGenre(stations, genreId);
        out.removeIf(station -> "live".equals(str(station, "type")));
        return out;
    }

    /** The top-level genre (right under the genre tree's root, or without a parent) that the genre belongs to. */
    String mainGenre(String genreId) {
        for (int depth = 0; depth < 10; depth++) {
            String parent = str(find(genres, genreId), "parentId");
            if (parent.isEmpty() || str(find(genres, parent), "parentId").isEmpty()) {
                return genreId;
            }
            genreId = parent;
        }
        return genreId;
    }

    private boolean isInGenre(String genreId, String wanted) {
        for (int depth = 0; depth < 10 && !genreId.isEmpty(); depth++) {
            if (genreId.equalsIgnoreCase(wanted)) {
                return true;
            }
            genreId = str(find(genres, genreId), "parentId");
        }
        return false;
    }

    /** Newest first, by the release date the catalog gives. */
    List<Map<String, Object>> newestAlbums(String genreId) {
        List<Map<String, Object>> out = inGenre(albums, genreId);
        out.sort((a, b) -> str(b, "released").compareTo(str(a, "released")));
        return out;
    }

    /** Tracks by how often members have them in their histories and favourites, most first. */
    List<Map<String, Object>> topTracks(String genreId) {
        Map<String, Integer> plays = playCounts(null);
        List<Map<String, Object>> out = inGenre(tracks, genreId);
        out.sort((a, b) -> plays.getOrDefault(str(b, "id"), 0) - plays.getOrDefault(str(a, "id"), 0));
        return out;
    }

    /** Counts of each track in the histories (of one member, or of all when guid is null). */
    synchronized Map<String, Integer> playCounts(String guid) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> member : members.values()) {
            if (guid != null && !str(member, "id").equalsIgnoreCase(guid)) {
                continue;
            }
            for (Map<String, Object> play : history(member)) {
                counts.merge(str(play, "trackId"), 1, Integer::sum);
            }
            for (Object id : ids(member, "favoriteTrackIds")) {
                counts.merge(String.valueOf(id), 1, Integer::sum);
            }
        }
        return counts;
    }

    /** Case-insensitive text search on names (and for tracks and albums, the artist's name too). */
    List<Map<String, Object>> search(Map<String, Map<String, Object>> table, String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.US);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : table.values()) {
            String text = str(item, "name") + " " + str(find(artists, str(item, "artistId")), "name");
            if (item.containsKey("ownerId") && !"public".equals(str(item, "privacy"))) {
                continue;
            }
            if (!q.isEmpty() && text.toLowerCase(Locale.US).contains(q)) {
                out.add(item);
            }
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset < 0 || limit < 0) {
            throw new BadRequest("offset and limit must not be negative");
        }
        if (offset >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    /**
     * A member's plays, newest first, as {trackId, contextType, contextId, playedAt}; the data file
     * may give a play as a bare track id, whose context is then its album.
     */
    synchronized List<Map<String, Object>> history(Map<String, Object> member) {
        List<Map<String, Object>> plays = new ArrayList<>();
        for (Object entry : ids(member, "history")) {
            if (entry instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> play = new LinkedHashMap<>((Map<String, Object>) entry);
                if (str(play, "contextType").isEmpty()) {
                    play.put("contextType", "album");
                    play.put("contextId", str(find(tracks, str(play, "trackId")), "albumId"));
                }
                plays.add(play);
            } else {
                String trackId = String.valueOf(entry);
                plays.add(Json.obj("trackId", trackId, "contextType", "album",
                        "contextId", str(find(tracks, trackId), "albumId"), "playedAt", "2024-03-01T12:00:00.000Z"));
            }
        }
        return plays;
    }

    /** Now in the date form the app parses: 2024-03-01T12:00:00.000Z. */
    static String now() {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.now());
    }

    /** The member's dislike (or like, which takes a dislike back) of a station's track. */
    synchronized void rateStationTrack(Map<String, Object> member, String stationId, String trackId, boolean dislike) {
        List<Object> disliked = ids(map(member, "stationDislikes"), stationId);
        disliked.remove(trackId);
        if (dislike) {
            disliked.add(trackId);
        }
    }

    /** The tracks the member disliked on the station (none without a member). */
    synchronized List<Object> stationDislikes(Map<String, Object> member, String stationId) {
        return member == null ? new ArrayList<>() : new ArrayList<>(ids(map(member, "stationDislikes"), stationId));
    }

    synchronized void addPlay(Map<String, Object> member, String trackId, String contextType, String contextId) {
        ids(member, "history").add(0, Json.obj("trackId", trackId, "contextType", contextType, "contextId", contextId,
                "playedAt", now()));
    }

    // ---- accounts and tokens

    /**
     * The account for these credentials, or null when the name is unknown or the password wrong;
     * a session token issued for the account stands for its password.
     */
    Map<String, Object> checkCredentials(String username, String password) {
        Map<String, Object> account = username == null ? null
                : accountsByUsername.get(username.trim().toLowerCase(Locale.US));
        if (account == null || password == null || !(str(account, "password").equals(password)
                || str(account, "guid").equals(sessionTokens.get(password)))) {
            return null;
        }
        return account;
    }

    /**
     * Opens an account for a new member: unpaid, on the tier of the data file's members, with an
     * empty member of its own (onboarding not finished); null when the e-mail already has one.
     */
    synchronized Map<String, Object> createAccount(String email, String password) {
        String username = email.trim();
        if (accountsByUsername.containsKey(username.toLowerCase(Locale.US))) {
            return null;
        }
        String guid = java.util.UUID.randomUUID().toString();
        Map<String, Object> account = Json.obj("username", username, "password", password, "guid", guid,
                "firstName", "", "lastName", "", "accountType", "RADIO-PLUS", "payable", false,
                "entitlements", new ArrayList<Object>(List.of("canStreamRadio")), "country", "US",
                "accountId", newId(""));
        accountsByUsername.put(username.toLowerCase(Locale.US), account);
        members.put(guid, Json.obj("id", guid, "screenName", username.substring(0, username.indexOf('@')),
                "realName", "", "visibility", "private"));
        return account;
    }

    /**
     * Gives the member's account (guid) the e-mail it signs in with and a new password; false when
     * another account has that e-mail.
     */
    synchronized boolean setEmailAndPassword(String guid, String email, String password) {
        Map<String, Object> account = accountOf(guid);
        Map<String, Object> holder = accountsByUsername.get(email.trim().toLowerCase(Locale.US));
        if (account == null || holder != null && holder != account) {
            return false;
        }
        accountsByUsername.values().remove(account);
        account.put("username", email.trim());
        account.put("password", password);
        accountsByUsername.put(email.trim().toLowerCase(Locale.US), account);
        return true;
    }

    Map<String, Object> accountOf(String guid) {
        for (Map<String, Object> account : accountsByUsername.values()) {
            if (str(account, "guid").equalsIgnoreCase(guid)) {
                return account;
            }
        }
        return null;
    }

    String token() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** Issues a fresh access and refresh token pair; returns {access, refresh}. */
    String[] issueTokens(String guid) {
        String access = token();
        String refresh = token();
        accessTokens.put(access, guid);
        refreshTokens.put(refresh, guid);
        return new String[] {access, refresh};
    }

    String guidForAccessToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    /** A refresh token is used once: it gives its guid and is spent. */
    String spendRefreshToken(String token) {
        return token == null ? null : refreshTokens.remove(token);
    }

    String issueSessionToken(String guid) {
        String session = token();
        sessionTokens.put(session, guid);
        return session;
    }

    String guidForSessionToken(String token) {
        return token == null ? null : sessionTokens.get(token);
    }

    String issueAuthCode(String challenge) {
        String code = token();
        authCodes.put(code, challenge == null ? "" : challenge);
        return code;
    }

    /** An auth code is used once; it must come back with the challenge it was issued for. */
    boolean spendAuthCode(String code, String verifier) {
        String challenge = code == null ? null : authCodes.remove(code);
        return challenge != null && (challenge.isEmpty() || challenge.equals(verifier));
    }

    // ---- writes

    synchronized String newId(String prefix) {
        return prefix + nextId.incrementAndGet();
    }

    synchronized void touchLibrary() {
        libraryUpdated = System.currentTimeMillis();
    }

    synchronized long libraryUpdated() {
        return libraryUpdated;
    }

    /** Adds to a member's id list when absent; true if it was added. */
    synchronized boolean addId(Map<String, Object> member, String list, String id) {
        List<Object> ids = ids(member, list);
        for (Object existing : ids) {
            if (String.valueOf(existing).equalsIgnoreCase(id)) {
                return false;
            }
        }
        ids.add(0, id);
        touchLibrary();
        return true;
    }

    /** Removes from a member's id list; true if it was there. */
    synchronized boolean removeId(Map<String, Object> member, String list, String id) {
        boolean removed = ids(member, list).removeIf(existing -> String.valueOf(existing).equalsIgnoreCase(id));
        if (removed) {
            touchLibrary();
        }
        return removed;
    }

    /** Raised for input the server refuses; answered with 400. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /** Raised for an id that the data doesn't hold; answered with 404. */
    static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }
}
