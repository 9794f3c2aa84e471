/*
 * Part of the stand-in music-service server (stubs/server): the older XML data service (sign-in,
 * location, time, library, stations, genres, devices, order path), answered from the catalog.
 */
package stubs.server;

import static stubs.server.Store.find;
import static stubs.server.Store.ids;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

/**
 * XML routes. Every answer is one {@code <response>} element; {@code <status>} reads success or
 * error and {@code <errorMessage>}/{@code <errorCode>} say why not (see README.md).
 */
final class Eremedy {

    private final Store store;
    private String base;

    Eremedy(Store store) {
        this.store = store;
    }

    // ---- XML writing

    /** Builds one response document. */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>");

        Xml el(String name, Object value) {
            sb.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
                    .append("</").append(name).append('>');
            return this;
        }

        Xml open(String name) {
            sb.append('<').append(name).append('>');
            return this;
        }

        Xml close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        Reply reply() {
            sb.append("</response>\n");
            return new Reply(200, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    private static Xml success() {
        return new Xml().el("status", "success").el("success", true);
    }

    /** A failed call: HTTP 200 with success false, as the data service's clients read it. */
    static Reply error(String message) {
        return error("ERROR", message);
    }

    static Reply error(String code, String message) {
        return new Xml().el("status", "error").el("success", false).el("errorCode", code).el("errorMessage", message).reply();
    }

    // ---- routing

    Reply handle(Call call) {
        base = call.baseUrl;
        String path = call.path;
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".xml", "");
        if (path.startsWith("/v3/useraccounts/")) {
            return userAccount(call, call.segment(2));
        }
        switch (name) {
            case "login":
                return login(call);
            case "loginWithToken":
                return loginWithToken(call);
            case "location":
            case "accountDetect":
                return location();
            case "switch":
                // A carrier tier switch would make the account paid: always refused here.
                return error("NOT_ELIGIBLE", "This account can't switch tiers");
            case "log":
                // The playback log sink: accepted, nothing to answer.
                return success().el("result", "OK").reply();
            case "getTime":
                return success().el("time", System.currentTimeMillis()).el("result", System.currentTimeMillis()).reply();
            case "createIOSAccount":
                return createAccount(call);
            case "deauthDevice":
                return deauth(call);
            case "setEmailAndPassword":
                return setEmailAndPassword(call);
            case "getOrderpathUrl":
                // Order paths lead to purchases: none is offered here.
                member(call);
                return error("NOT_AVAILABLE", "Upgrades are not offered by this server");
            case "getGenreWithRelationshipsMobile":
                return genre(call);
            case "getAffiliatedArtistsMobile":
                return affiliated(call);
            case "getKeyAlbumsMobile":
                return keyAlbums(call);
            case "getStationsForGenre":
                return stations(call, store.stationsInGenre(requireGenre(call)));
            case "getStations":
                List<Map<String, Object>> wanted = new ArrayList<>();
                for (String id : call.params("stationIds")) {
                    wanted.add(require(store.stations, id, "station"));
                }
                return stations(call, wanted);
            case "getAllRegisteredDevices":
                member(call);
                return success().el("totalCount", 1).open("devices").open("device")
                        .el("id", "device-1").el("deviceId", "device-1").el("name", "Android")
                        .el("type", "ANDROID").close("device").close("devices").reply();
            case "getLastDateLibraryUpdated":
                member(call);
                return success().el("lastUpdated", store.libraryUpdated()).el("result", store.libraryUpdated()).reply();
            default:
                return library(call, name);
        }
    }

    // ---- sign-in

    /** login.xml: username and password (form or query); answers the account, or the error text the app checks. */
    private Reply login(Call call) {
        String username = call.param("username") != null ? call.param("username") : call.param("email");
        String password = call.param("password");
        if (username == null || username.isBlank() || password == null || password.isEmpty()) {
            return error("INVALID_USERNAME_OR_PASSWORD", "INVALID_USERNAME_OR_PASSWORD");
        }
        Map<String, Object> account = store.checkCredentials(username, password);
        if (account == null) {
            return error("INVALID_USERNAME_OR_PASSWORD", "invalid username and or password");
        }
        return loginAnswer(account);
    }

    /** loginWithToken.xml: a session token from an earlier sign-in of this run. */
    private Reply loginWithToken(Call call) {
        String token = call.param("token") != null ? call.param("token") : call.header("token");
        String guid = store.guidForSessionToken(token);
        if (guid == null) {
            return error("INVALID_TOKEN", "Member with id " + token + " is not a valid member.");
        }
        return loginAnswer(store.accountOf(guid));
    }

    private Reply loginAnswer(Map<String, Object> account) {
        String guid = str(account, "guid");
        Map<String, Object> member = find(store.members, guid);
        String[] tokens = store.issueTokens(guid);
        Xml xml = success()
                .el("guid", guid).el("userId", guid).el("username", str(account, "username"))
                .el("screenName", str(member, "screenName")).el("firstName", str(account, "firstName"))
                .el("lastName", str(account, "lastName"))
                .el("sessionToken", store.issueSessionToken(guid)).el("accessToken", tokens[0]).el("refreshToken", tokens[1])
                .el("accountType", str(account, "accountType")).el("accountId", str(account, "accountId"))
                // Accounts of this server are never paid; nothing here or in a setting changes that.
                .el("payable", false).el("isPayable", false).el("isSuspended", false).el("suspended", false)
                .el("isRegistered", false).el("registered", false).el("planId", "FREE").el("region", "US")
                .el("country", str(account, "country")).el("cobrandId", 40134).el("cobrandSuffix", "")
                .el("rollover", false).el("accountRollover", false).el("expiry", -1)
                .el("deviceName", "Android").el("catalog", "US");
        xml.open("deviceIds").close("deviceIds");
        xml.open("entitlements");
        for (Object entitlement : Store.ids(account, "entitlements")) {
            xml.el("entitlement", entitlement);
        }
        xml.close("entitlements");
        xml.el("familyPlan", false).el("familyPlanOwner", false);
        return xml.reply();
    }

    /** createIOSAccount.xml: a new unpaid account for a free e-mail, signed in; a taken e-mail is refused. */
    private Reply createAccount(Call call) {
        String email = call.param("email");
        String password = call.param("password");
        if (email == null || !email.contains("@") || password == null || password.length() < 6) {
            return error("INVALID_INPUT", "A valid email and a password of at least 6 characters are required");
        }
        Map<String, Object> account = store.createAccount(email, password);
        if (account == null) {
            return error("ACCOUNT_EXISTS", "An account already exists for " + email);
        }
        return loginAnswer(account);
    }

    /**
     * ota/setEmailAndPassword.xml: a carrier member (token = the session of its sign-in) sets the
     * e-mail and password its account signs in with from now on; the account stays as it is
     * (unpaid). The carrier's own credentials (carrierUserName, carrierToken) are not checked here:
     * no carrier's data is served.
     */
    private Reply setEmailAndPassword(Call call) {
        String guid = store.guidForSessionToken(call.param("token"));
        String email = call.param("email");
        String password = call.param("password");
        if (guid == null) {
            return error("NOT_AUTHORIZED", "no member signed in with this session");
        }
        if (email == null || !email.contains("@") || password == null || password.length() < 6) {
            return error("INVALID_INPUT", "A valid email and a password of at least 6 characters are required");
        }
        if (!store.setEmailAndPassword(guid, email, password)) {
            return error("EMAIL_IN_USE", "email already in use");
        }
        return success().el("result", "OK").reply();
    }

    private Reply deauth(Call call) {
        Map<String, Object> account = store.checkCredentials(call.param("username"), call.param("password"));
        if (account == null) {
            return error("INVALID_USERNAME_OR_PASSWORD", "invalid username and or password");
        }
        return success().el("result", "OK").reply();
    }

    /** location.xml: where the caller is and whether the service may be used there. */
    private Reply location() {
        return success().el("blocked", false).el("country", "US").el("cobrand", "default").el("cobrandId", 40134)
                .el("action", "").el("freeTrialDays", 0).el("subscriptionTier", "RADIO-PLUS").el("logon", "")
                .el("isEligibleForFrictionless", false).el("isEligibleForCarrierBilling", false).reply();
    }

    /** /v3/useraccounts/{guid}: the account, unpaid, with a token that signs it in in place of its password. */
    private Reply userAccount(Call call, String guid) {
        Map<String, Object> account = store.accountOf(guid);
        if (account == null) {
            return error("NOT_FOUND", "code:204 no account " + guid);
        }
        Map<String, Object> member = find(store.members, guid);
        return success().el("guid", guid).el("username", str(account, "username")).el("email", str(account, "username"))
                .el("firstName", str(account, "firstName")).el("lastName", str(account, "lastName"))
                .el("screenName", str(member, "screenName")).el("accountType", str(account, "accountType"))
                .el("country", str(account, "country")).el("payable", false).el("isTrial", false)
                .el("subscriptionStatus", "UNPAID").el("token", store.issueSessionToken(guid)).reply();
    }

    /**
     * The member a call acts for: logon and password (query or x-rds headers), or the guid header
     * of a member; otherwise the call is refused.
     */
    private Map<String, Object> member(Call call) {
        String logon = call.param("logon") != null ? call.param("logon") : call.header("x-rds-login");
        String password = call.param("password") != null ? call.param("password") : call.header("x-rds-authentication");
        if (logon != null && password != null) {
            Map<String, Object> account = store.checkCredentials(logon, password);
            if (account == null) {
                throw new NotAuthorized("invalid username and or password");
            }
            return find(store.members, str(account, "guid"));
        }
        // The library server names the member in its path: /users/{guid}/...
        String guid = call.path.startsWith("/users/") ? call.segment(1) : call.header("guid");
        Map<String, Object> member = find(store.members, guid);
        if (member == null) {
            throw new NotAuthorized("Member with id " + guid + " is not a valid member.");
        }
        return member;
    }

    /** Raised when a call names no member or wrong credentials. */
    static final class NotAuthorized extends RuntimeException {
        NotAuthorized(String message) {
            super(message);
        }
    }

    // ---- catalog lists

    private String requireGenre(Call call) {
        return str(require(store.genres, call.param("genreId"), "genre"), "id");
    }

    private static Map<String, Object> require(Map<String, Map<String, Object>> table, String id, String what) {
        if (id == null || id.isBlank()) {
            throw new Store.BadRequest(what + " id is required");
        }
        Map<String, Object> item = find(table, id);
        if (item == null) {
            throw new Store.NotFound("no " + what + " " + id);
        }
        return item;
    }

    /**
     * start and end (or start and count) from the query; end is exclusive. Callers also send their
     * page size as end (start=40&end=20), so an end below start is read as a count.
     */
    private static int[] range(Call call) {
        int start = call.intParam("start", 0);
        int end = call.param("end") != null ? call.intParam("end", 0) : start + call.intParam("count", 20);
        if (start < 0 || end < 0) {
            throw new Store.BadRequest("bad range " + start + ".." + end);
        }
        return new int[] {start, end < start ? start + end : end};
    }

    private Reply genre(Call call) {
        Map<String, Object> genre = require(store.genres, call.param("genreId"), "genre");
        String id = str(genre, "id");
        Xml xml = success().open("genre").el("id", id).el("name", str(genre, "name"))
                .el("description", str(genre, "description")).el("parentId", str(genre, "parentId"))
                .el("imageUrl", image("genres", id));
        xml.open("children");
        for (Map<String, Object> child : store.genres.values()) {
            if (str(child, "parentId").equalsIgnoreCase(id)) {
                xml.open("genre").el("id", str(child, "id")).el("name", str(child, "name")).close("genre");
            }
        }
        xml.close("children");
        artists(xml, store.inGenre(store.artists, id));
        albums(xml, store.newestAlbums(id));
        stationList(xml, store.stationsInGenre(id));
        return xml.close("genre").reply();
    }

    private Reply affiliated(Call call) {
        Map<String, Object> artist = require(store.artists, call.param("artistId"), "artist");
        List<Map<String, Object>> related = store.inGenre(store.artists, str(artist, "genreId"));
        related.removeIf(a -> a == artist);
        Xml xml = success().el("totalCount", related.size());
        artists(xml, related);
        return xml.reply();
    }

    private Reply keyAlbums(Call call) {
        String genreId = call.param("genreId") == null ? null : requireGenre(call);
        List<Map<String, Object>> albums = store.newestAlbums(genreId);
        int[] range = range(call);
        Xml xml = success().el("totalCount", albums.size()).el("start", range[0]);
        albums(xml, Store.page(albums, range[0], range[1] - range[0]));
        return xml.reply();
    }

    private Reply stations(Call call, List<Map<String, Object>> stations) {
        int[] range = range(call);
        Xml xml = success().el("totalCount", stations.size()).el("start", range[0]);
        stationList(xml, Store.page(stations, range[0], range[1] - range[0]));
        return xml.reply();
    }

    // ---- library (reads and writes)

    /** A page (the call's range) of tracks, with their total count. */
    private Reply trackPage(Call call, List<Map<String, Object>> tracks) {
        int[] range = range(call);
        Xml xml = success().el("totalCount", tracks.size()).el("start", range[0]);
        tracks(xml, Store.page(tracks, range[0], range[1] - range[0]));
        return xml.reply();
    }

    private Reply library(Call call, String name) {
        Map<String, Object> member;
        try {
            member = member(call);
        } catch (NotAuthorized e) {
            return error("NOT_AUTHORIZED", e.getMessage());
        }
        Map<String, Object> library = Store.map(member, "library");
        int[] range;
        switch (name) {
            case "addAlbumToLibrary": {
                Map<String, Object> album = require(store.albums, call.param("albumId"), "album");
                store.addId(library, "albumIds", str(album, "id"));
                for (Map<String, Object> track : store.tracksOfAlbum(str(album, "id"))) {
                    store.addId(library, "trackIds", str(track, "id"));
                }
                return success().el("result", "OK").reply();
            }
            case "addTrackToLibrary":
                store.addId(library, "trackIds", str(require(store.tracks, call.param("trackId"), "track"), "id"));
                return success().el("result", "OK").reply();
            case "addStationToLibrary":
                store.addId(library, "stationIds", str(require(store.stations, call.param("stationId"), "station"), "id"));
                return success().el("result", "OK").reply();
            case "removeAlbumFromLibrary":
                return removed(store.removeId(library, "albumIds", str(require(store.albums, call.param("albumId"), "album"), "id")), call.param("albumId"));
            case "removeStationFromLibrary":
                return removed(store.removeId(library, "stationIds", str(require(store.stations, call.param("stationId"), "station"), "id")), call.param("stationId"));
            case "removeTracksFromLibrary": {
                List<String> trackIds = call.params("trackId");
                if (trackIds.isEmpty()) {
                    throw new Store.BadRequest("trackId is required");
                }
                Xml xml = success().open("removedIds");
                for (String trackId : trackIds) {
                    if (store.removeId(library, "trackIds", trackId)) {
                        xml.el("id", str(find(store.tracks, trackId), "id"));
                    }
                }
                return xml.close("removedIds").el("result", "OK").reply();
            }
            case "removeArtistFromLibrary": {
                Map<String, Object> artist = require(store.artists, call.param("artistId"), "artist");
                Xml xml = success().open("removedIds");
                for (Map<String, Object> album : store.albumsOfArtist(str(artist, "id"))) {
                    store.removeId(library, "albumIds", str(album, "id"));
                    for (Map<String, Object> track : store.tracksOfAlbum(str(album, "id"))) {
                        if (store.removeId(library, "trackIds", str(track, "id"))) {
                            xml.el("id", str(track, "id"));
                        }
                    }
                }
                return xml.close("removedIds").el("result", "OK").reply();
            }
            case "addTracksToMemberPlaylist":
            case "addAlbumToMemberPlaylist":
                return addToPlaylist(call, member, name);
            case "getAlbumsInLibraryMobile":
            case "getAlbumsInLibraryByPrefixMobile": {
                List<Map<String, Object>> albums = byPrefix(store.resolve(store.albums, ids(library, "albumIds")), call.param("prefix"));
                albums.sort((a, b) -> str(a, "name").compareToIgnoreCase(str(b, "name")));
                range = range(call);
                Xml xml = success().el("totalCount", albums.size()).el("start", range[0]);
                albums(xml, Store.page(albums, range[0], range[1] - range[0]));
                return xml.reply();
            }
            case "getArtistsInLibraryMobile":
            case "getArtistsInLibraryByPrefixMobile": {
                List<Map<String, Object>> artists = new ArrayList<>();
                List<Map<String, Object>> items = new ArrayList<>(store.resolve(store.albums, ids(library, "albumIds")));
                items.addAll(store.resolve(store.tracks, ids(library, "trackIds")));
                for (Map<String, Object> item : items) {
                    Map<String, Object> artist = find(store.artists, str(item, "artistId"));
                    if (artist != null && !artists.contains(artist)) {
                        artists.add(artist);
                    }
                }
                if (call.param("artistId") != null) {
                    Map<String, Object> artist = require(store.artists, call.param("artistId"), "artist");
                    if (!artists.contains(artist)) {
                        throw new Store.NotFound(call.param("artistId") + " is not in the library");
                    }
                    Xml xml = success().el("totalCount", 1);
                    artists(xml, List.of(artist));
                    List<Map<String, Object>> albums = new ArrayList<>();
                    for (Map<String, Object> album : store.resolve(store.albums, ids(library, "albumIds"))) {
                        if (str(album, "artistId").equalsIgnoreCase(str(artist, "id"))) {
                            albums.add(album);
                        }
                    }
                    albums(xml, albums);
                    return xml.reply();
                }
                artists = byPrefix(artists, call.param("prefix"));
                artists.sort((a, b) -> str(a, "name").compareToIgnoreCase(str(b, "name")));
                range = range(call);
                Xml xml = success().el("totalCount", artists.size()).el("start", range[0]);
                artists(xml, Store.page(artists, range[0], range[1] - range[0]));
                return xml.reply();
            }
            case "getTracksInLibraryByPrefixMobile": {
                List<Map<String, Object>> tracks = byPrefix(store.resolve(store.tracks, ids(library, "trackIds")), call.param("prefix"));
                tracks.sort((a, b) -> str(a, "name").compareToIgnoreCase(str(b, "name")));
                return trackPage(call, tracks);
            }
            case "getShazamMatchedTracksMobile":
                // The member's track matches, newest first, as the data file keeps them.
                return trackPage(call, store.resolve(store.tracks, ids(member, "trackMatchIds")));
            case "removeShazamMatchedTracks": {
                Xml xml = success().open("removedIds");
                for (String trackId : call.params("trackId")) {
                    if (store.removeId(member, "trackMatchIds", trackId)) {
                        xml.el("id", trackId);
                    }
                }
                return xml.close("removedIds").el("result", "OK").reply();
            }
            case "getStationsInLibrary": {
                List<Map<String, Object>> stations = store.resolve(store.stations, ids(library, "stationIds"));
                range = range(call);
                Xml xml = success().el("totalCount", stations.size()).el("start", range[0]);
                stationList(xml, Store.page(stations, range[0], range[1] - range[0]));
                return xml.reply();
            }
            case "album":
            case "playlist":
            case "station": {
                // /v1/users/{guid}/library/playcontexts/{type}: what the member played from, newest first.
                Map<String, Map<String, Object>> table = "album".equals(name) ? store.albums
                        : "playlist".equals(name) ? store.playlists : store.stations;
                List<Map<String, Object>> contexts = new ArrayList<>();
                for (Map<String, Object> play : store.history(member)) {
                    Map<String, Object> context = find(table, str(play, "contextId"));
                    if (name.equals(str(play, "contextType")) && context != null && !contexts.contains(context)) {
                        contexts.add(context);
                    }
                }
                range = range(call);
                List<Map<String, Object>> page = Store.page(contexts, range[0], range[1] - range[0]);
                Xml xml = success().el("totalCount", contexts.size()).el("start", range[0]);
                if ("album".equals(name)) {
                    albums(xml, page);
                } else if ("station".equals(name)) {
                    stationList(xml, page);
                } else {
                    xml.open("playlists");
                    for (Map<String, Object> playlist : page) {
                        xml.open("playlist").el("id", str(playlist, "id")).el("name", str(playlist, "name"))
                                .el("description", str(playlist, "description"))
                                .el("trackCount", ids(playlist, "trackIds").size())
                                .el("imageUrl", image("playlists", str(playlist, "id"))).close("playlist");
                    }
                    xml.close("playlists");
                }
                return xml.reply();
            }
            case "tags": {
                // /v1/users/{guid}/tags/{tag}/tracks/tags: the member's favourite tracks.
                List<Map<String, Object>> tracks = store.resolve(store.tracks, ids(member, "favoriteTrackIds"));
                range = range(call);
                Xml xml = success().el("totalCount", tracks.size()).el("start", range[0]);
                tracks(xml, Store.page(tracks, range[0], range[1] - range[0]));
                return xml.reply();
            }
            default:
                return error("UNKNOWN_METHOD", "no method " + call.path);
        }
    }

    private static Reply removed(boolean removed, String id) {
        if (!removed) {
            throw new Store.NotFound(id + " is not in the library");
        }
        return success().el("result", "OK").open("removedIds").el("id", id).close("removedIds").reply();
    }

    private Reply addToPlaylist(Call call, Map<String, Object> member, String name) {
        Map<String, Object> playlist = require(store.playlists, call.param("playlistId"), "playlist");
        if (!str(playlist, "ownerId").equalsIgnoreCase(str(member, "id"))) {
            return error("NOT_AUTHORIZED", "the playlist belongs to another member");
        }
        List<String> trackIds = new ArrayList<>();
        if ("addAlbumToMemberPlaylist".equals(name)) {
            for (Map<String, Object> track : store.tracksOfAlbum(str(require(store.albums, call.param("albumId"), "album"), "id"))) {
                trackIds.add(str(track, "id"));
            }
        } else {
            for (String value : call.params("trackIds")) {
                trackIds.addAll(List.of(value.split(",")));
            }
            for (String value : call.params("trackId")) {
                trackIds.add(value);
            }
        }
        if (trackIds.isEmpty()) {
            throw new Store.BadRequest("no tracks given");
        }
        List<Object> resolved = new ArrayList<>();
        for (String trackId : trackIds) {
            resolved.add(str(require(store.tracks, trackId.trim(), "track"), "id"));
        }
        synchronized (store) {
            List<Object> existing = ids(playlist, "trackIds");
            if ("true".equals(call.param("isLibrary"))) {
                existing.addAll(0, resolved);
            } else {
                existing.addAll(resolved);
            }
            playlist.put("modified", Store.now());
        }
        return success().el("result", "OK").el("trackCount", ids(playlist, "trackIds").size()).reply();
    }

    private static List<Map<String, Object>> byPrefix(List<Map<String, Object>> items, String prefix) {
        if (prefix == null || prefix.isEmpty()) {
            return items;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (str(item, "name").toLowerCase(Locale.US).startsWith(prefix.toLowerCase(Locale.US))) {
                out.add(item);
            }
        }
        return out;
    }

    // ---- item elements

    private String image(String kind, String id) {
        return base + "/imageserver/v2/" + kind + "/" + id + "/images/300x300.png";
    }

    private void albums(Xml xml, List<Map<String, Object>> albums) {
        xml.open("albums");
        for (Map<String, Object> album : albums) {
            Map<String, Object> artist = find(store.artists, str(album, "artistId"));
            Map<String, Object> genre = find(store.genres, str(album, "genreId"));
            xml.open("album").el("id", str(album, "id")).el("name", str(album, "name"))
                    .el("artistId", str(artist, "id")).el("artistName", str(artist, "name"))
                    .el("genreId", str(genre, "id")).el("genreName", str(genre, "name"))
                    .el("year", str(album, "released").substring(0, 4)).el("released", str(album, "released"))
                    .el("label", str(album, "label")).el("type", str(album, "type"))
                    .el("trackCount", store.tracksOfAlbum(str(album, "id")).size())
                    .el("imageUrl", image("albums", str(album, "id"))).close("album");
        }
        xml.close("albums");
    }

    private void artists(Xml xml, List<Map<String, Object>> artists) {
        xml.open("artists");
        for (Map<String, Object> artist : artists) {
            Map<String, Object> genre = find(store.genres, str(artist, "genreId"));
            xml.open("artist").el("id", str(artist, "id")).el("name", str(artist, "name"))
                    .el("genreId", str(genre, "id")).el("genreName", str(genre, "name"))
                    .el("albumCount", store.albumsOfArtist(str(artist, "id")).size())
                    .el("imageUrl", image("artists", str(artist, "id"))).close("artist");
        }
        xml.close("artists");
    }

    private void tracks(Xml xml, List<Map<String, Object>> tracks) {
        xml.open("tracks");
        for (Map<String, Object> track : tracks) {
            Map<String, Object> album = find(store.albums, str(track, "albumId"));
            Map<String, Object> artist = find(store.artists, str(track, "artistId"));
            xml.open("track").el("id", str(track, "id")).el("name", str(track, "name"))
                    .el("albumId", str(album, "id")).el("albumName", str(album, "name"))
                    .el("artistId", str(artist, "id")).el("artistName", str(artist, "name"))
                    .el("genreId", str(track, "genreId")).el("duration", num(track, "seconds"))
                    .el("index", num(track, "index")).el("disc", 1)
                    .el("explicit", Boolean.TRUE.equals(track.get("explicit")))
                    .el("previewUrl", base + "/audio/" + str(track, "id") + ".wav").close("track");
        }
        xml.close("tracks");
    }

    private void stationList(Xml xml, List<Map<String, Object>> stations) {
        xml.open("stations");
        for (Map<String, Object> station : stations) {
            xml.open("station").el("id", str(station, "id")).el("name", str(station, "name"))
                    .el("description", str(station, "description")).el("genreId", str(station, "genreId"))
                    .el("type", str(station, "type")).el("imageUrl", image("stations", str(station, "id")))
                    .close("station");
        }
        xml.close("stations");
    }
}
