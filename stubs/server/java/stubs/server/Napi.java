/*
 * Part of the stand-in music-service server (stubs/server): the JSON REST API and OAuth sign-in,
 * answered from the catalog in the shapes of com.torraria.service.network.types.
 */
package stubs.server;

import static stubs.server.Json.obj;
import static stubs.server.Store.find;
import static stubs.server.Store.ids;
import static stubs.server.Store.num;
import static stubs.server.Store.str;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.StubServer.Call;
import stubs.server.StubServer.Reply;

/** REST routes: catalog metadata, search, members, the signed-in member's library and OAuth. */
final class Napi {

    private static final int DEFAULT_LIMIT = 20;

    private final Store store;
    private String base;

    Napi(Store store) {
        this.store = store;
    }

    // ---- replies

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(Object body) {
        return json(200, body);
    }

    /** The error body that ServerError, ScreenNameCheckError and ErrorResponse read. */
    static Reply error(int status, String code, String message) {
        return json(status, obj("status", status, "code", code, "message", message,
                "errors", List.of(obj("code", status, "error", code, "description", message))));
    }

    private static Reply noContent() {
        return new Reply(204, "application/json", new byte[0]);
    }

    // ---- OAuth

    /** /oauth/authorize, /oauth/token and /oauth/access_token. */
    Reply oauth(Call call) {
        base = call.baseUrl;
        String action = call.segment(1);
        if ("authorize".equals(action)) {
            String redirect = firstOf(call, null, "redirect_uri", "redirectUri");
            if (redirect == null || redirect.isEmpty()) {
                throw new Store.BadRequest("redirect_uri is required");
            }
            String code = store.issueAuthCode(firstOf(call, null, "code_challenge", "codeChallenge"));
            // The code is issued at once, without signing anyone in, and the redirect is the given
            // address with ?code= appended. No state is echoed and any query already on the
            // address is not merged. An OAuth 2.0 authorization server authenticates the user
            // first, then adds the code and the request's state to the redirect URI's query.
            return new Reply(302, "text/plain", new byte[0]).header("Location", redirect + "?code=" + code);
        }
        if (!"POST".equals(call.method)) {
            // This 405 carries no Allow header, whereas HTTP has a 405 response list the methods
            // that the resource supports.
            return error(405, "MethodNotAllowed", "POST only");
        }
        Map<String, Object> body = call.contentType.startsWith("application/json") ? call.json() : new LinkedHashMap<>();
        // No client_id or client credentials are read or checked at this endpoint, unlike an OAuth
        // 2.0 token endpoint, which authenticates confidential clients.
        String grant = firstOf(call, body, "grant_type", "grantType");
        if ("refresh_token".equals(grant)) {
            String guid = store.spendRefreshToken(firstOf(call, body, "refresh_token", "refreshToken"));
            if (guid == null) {
                // An unknown refresh token is answered with status 401 here, where OAuth 2.0
                // answers an invalid_grant error with 400.
                return json(401, obj("error", "invalid_grant", "error_description", "unknown refresh token", "status", 401));
            }
            return ok(tokenResponse(store.accountOf(guid)));
        }
        if (grant == null || grant.isEmpty()) {
            throw new Store.BadRequest("grant_type is required");
        }
        if ("authorization_code".equals(grant)) {
            String verifier = firstOf(call, body, "code_verifier", "codeVerifier", "nonce");
            if (!store.spendAuthCode(firstOf(call, body, "code", "authCode", "auth_code"), verifier)) {
                return json(400, obj("error", "invalid_grant", "error_description", "unknown or spent auth code", "status", 400));
            }
        }
        // Every grant other than refresh_token still needs a username and password in the request,
        // authorization_code included once its code is spent. OAuth 2.0's authorization-code
        // exchange asks for no user credentials.
        Map<String, Object> account = store.checkCredentials(firstOf(call, body, "username"), firstOf(call, body, "password"));
        if (account == null) {
            // Wrong credentials also get 401 with invalid_grant, where OAuth 2.0 gives 400 for
            // that error.
            return json(401, obj("error", "invalid_grant", "error_description", "invalid username and or password",
                    "message", "invalid username and or password", "status", 401));
        }
        if (Boolean.TRUE.equals(account.get("weakPassword"))) {
            return json(409, obj("usernameResetCode", null, "passwordResetCode", store.token()));
        }
        return ok(tokenResponse(account));
    }

    private Map<String, Object> tokenResponse(Map<String, Object> account) {
        String guid = str(account, "guid");
        String[] tokens = store.issueTokens(guid);
        return obj("access_token", tokens[0], "refresh_token", tokens[1], "token_type", "bearer",
                "expires_in", 3600, "guid", guid, "username", str(account, "username"),
                "first_name", str(account, "firstName"), "last_name", str(account, "lastName"),
                "catalog", str(store.catalog.get("catalog") instanceof Map ? Store.map(store.catalog, "catalog") : null, "tag"),
                "accessToken", tokens[0], "refreshToken", tokens[1], "expiresIn", 3600);
    }

    private static String firstOf(Call call, Map<String, Object> body, String... names) {
        for (String name : names) {
            if (body != null && body.get(name) != null) {
                return body.get(name).toString();
            }
            if (call.param(name) != null) {
                return call.param(name);
            }
        }
        return null;
    }

    /**
     * The app's config files, each the data file's entry of its name: versions.json (the force-update check's newest
     * and oldest supported version of the app), iabSubscriptionConfig.json (the store subscriptions sold in the app).
     */
    Reply config(Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (!name.equals("versions.json") && !name.equals("iabSubscriptionConfig.json")) {
            throw new Store.NotFound("no config file " + call.path);
        }
        return ok(Store.map(store.catalog, name.replace(".json", "")));
    }

    /**
     * /notification/event/user/playbackStart|playbackStop: Basic credentials name the member; a
     * start adds its trackId to the member's listening history. Answered 202 as the player expects.
     */
    Reply playbackEvent(Call call) {
        String authorization = call.header("Authorization");
        Map<String, Object> account = null;
        if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(java.util.Base64.getDecoder().decode(authorization.substring(6).trim()),
                        StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                account = colon < 0 ? null : store.checkCredentials(pair.substring(0, colon), pair.substring(colon + 1));
            } catch (IllegalArgumentException e) {
                account = null;
            }
        }
        if (account == null) {
            return error(401, "UnauthorizedError", "invalid credentials");
        }
        Map<String, Object> body = call.json();
        Object trackId = body.get("trackId");
        if (trackId == null) {
            throw new Store.BadRequest("trackId is required");
        }
        Map<String, Object> track = requireOne(store.tracks, trackId.toString(), "track");
        if (call.path.endsWith("playbackStart")) {
            store.addPlay(find(store.members, str(account, "guid")), str(track, "id"), "album", str(track, "albumId"));
        }
        return json(202, obj("status", "ACCEPTED"));
    }

    // ---- v3: the member's profile and subscription, devices, library date, tracks

    /** Device registrations of this run, per member guid. */
    private final Map<String, Map<String, Map<String, Object>>> devices = new java.util.concurrent.ConcurrentHashMap<>();

    private static final int MAX_DEVICES = 3;

    private Reply v3(Call call) {
        String part = call.segment(1);
        if ("tracks".equals(part)) {
            String id = call.segment(2);
            List<Map<String, Object>> tracks = "top".equals(id) || id.isEmpty() ? store.topTracks(null)
                    : lookup(store.tracks, id, "track");
            int offset = call.intParam("offset", 0);
            int limit = call.intParam("limit", DEFAULT_LIMIT);
            List<Map<String, Object>> page = Store.page(tracks, offset, limit);
            return ok(obj("tracks", mapAll(page, this::trackV3), "meta", obj("returnedCount", page.size(),
                    "totalCount", tracks.size(), "query", obj("pageSize", limit, "pageOffset", offset, "nextPage", null))));
        }
        if ("sessions".equals(part)) {
            return session(call, signedIn(call));
        }
        if (!"me".equals(part) && !"users".equals(part)) {
            throw new Store.NotFound("no route " + call.path);
        }
        Map<String, Object> me = signedIn(call);
        String what = "users".equals(part) ? call.segment(3) : call.segment(2);
        switch (what) {
            case "":
            case "profile":
                return ok(userProfile(me));
            case "devices":
                return devices(call, me, "users".equals(part) ? call.segment(4) : call.segment(3));
            case "library":
            case "lastUpdateDate":
            case "lastupdatedate":
                long millis = store.libraryUpdated();
                return ok(obj("lastUpdateDate", obj("date", java.time.Instant.ofEpochMilli(millis).toString(), "timeInMillis", millis)));
            case "appsflyer":
                Map<String, Object> data = call.json();
                if (data.get("deviceId") == null) {
                    throw new Store.BadRequest("deviceId is required");
                }
                return noContent();
            default:
                throw new Store.NotFound("no route " + call.path);
        }
    }

    /** The open playback session of each member guid: its id and when it expires (epoch ms). */
    private final Map<String, Object[]> sessions = new java.util.concurrent.ConcurrentHashMap<>();

    private static final long SESSION_MILLIS = 10 * 60 * 1000L;

    /**
     * POST /v3/sessions/audio|video {sessionId, id, deviceId, contextId}: validates the track for the
     * member's plan and opens a session, or continues the given one while it is unexpired. The
     * accounts are unpaid (radio only): a track streams from a station's context, other contexts
     * are refused (403).
     */
    private Reply session(Call call, Map<String, Object> me) {
        if (!"POST".equals(call.method)) {
            throw new Store.NotFound("no route " + call.path);
        }
        Map<String, Object> body = call.json();
        String trackId = body.get("id") == null ? "" : body.get("id").toString();
        if (trackId.isEmpty()) {
            throw new Store.BadRequest("id is required");
        }
        requireOne(store.tracks, trackId, "track");
        String contextId = body.get("contextId") == null ? "" : body.get("contextId").toString();
        if (find(store.stations, contextId) == null) {
            return error(403, "NoOnDemandPlayback", "The member's plan streams radio only");
        }
        String guid = str(me, "id");
        long now = System.currentTimeMillis();
        Object[] open = sessions.get(guid);
        Object asked = body.get("sessionId");
        String id = open != null && (long) open[1] > now && open[0].equals(asked) ? (String) open[0]
                : "ses." + java.util.UUID.randomUUID();
        sessions.put(guid, new Object[] {id, now + SESSION_MILLIS});
        return ok(obj("session", obj("id", id, "expiresAt", now + SESSION_MILLIS, "valid", true), "code", null, "message", null));
    }

    private Reply devices(Call call, Map<String, Object> me, String deviceId) {
        Map<String, Map<String, Object>> mine = devices.computeIfAbsent(str(me, "id"), k -> new LinkedHashMap<>());
        synchronized (mine) {
            if ("GET".equals(call.method)) {
                return ok(obj("devices", new ArrayList<>(mine.values())));
            }
            Map<String, Object> body = call.json();
            String guid = body.get("deviceGuid") != null ? body.get("deviceGuid").toString() : deviceId;
            if (guid == null || guid.isBlank()) {
                throw new Store.BadRequest("deviceGuid is required");
            }
            boolean unregister = "DELETE".equals(call.method) || call.path.endsWith("/unregister");
            if (unregister) {
                Map<String, Object> device = mine.remove(guid);
                if (device == null) {
                    throw new Store.NotFound("no device " + guid);
                }
                device.put("isRegistered", false);
                return ok(obj("devices", device));
            }
            if (!mine.containsKey(guid) && mine.size() >= MAX_DEVICES) {
                return error(409, "MaxDevices", "Maximum number of devices reached");
            }
            Map<String, Object> device = obj("deviceGuid", guid, "deviceType", "ANDROID", "isRegistered", true,
                    "memberDeviceId", body.get("memberDeviceId") == null ? "md-" + guid : body.get("memberDeviceId").toString(),
                    "name", body.get("deviceName") == null ? "Android" : body.get("deviceName").toString(),
                    "registeredDate", System.currentTimeMillis());
            mine.put(guid, device);
            return ok(obj("devices", device));
        }
    }

    /** UserProfileResponse. The subscription is always unpaid: a free tier with no on-demand streaming. */
    private Map<String, Object> userProfile(Map<String, Object> me) {
        String guid = str(me, "id");
        Map<String, Object> account = store.accountOf(guid);
        Map<String, Object> entitlements = new LinkedHashMap<>();
        for (String name : new String[] {"canStreamOnWeb", "canStreamOnMobile", "canStreamOnHomeDevice", "canStreamOnPC",
                "canUpgradeStreams", "isPlayBasedTier", "canPlayPremiumRadio", "canStreamOffline", "canStreamOnDemand",
                "canStreamHiRes", "hasStreamEntitlements", "canStream360Video", "canStreamMusicVideo", "canStreamTvShow",
                "canStreamAcousticVideo", "canStreamBehindTheScenesVideo", "canStreamConcertVideo",
                "canStreamContentProviderOriginalsVideo", "canStreamDocumentaryVideo", "canStreamFeatureVideo",
                "canStreamInterviewVideo", "canStreamMakingOfVideo", "canStreamMarketingVideo",
                "canStreamTorrariaExclusiveVideo", "canStreamRawFootageVideo", "canStreamSpecialEventVideo",
                "canStreamTrailerVideo", "canStreamVrVideo", "canStreamWebisodeVideo"}) {
            entitlements.put(name, false);
        }
        entitlements.put("canStreamRadio", true);
        entitlements.put("maxStreamCount", 1);
        entitlements.put("playBasedTierPeriod", "");
        entitlements.put("maxDeviceCount", MAX_DEVICES);
        entitlements.put("maxStreamBitrate", 128);
        entitlements.put("maxDownloadBitrate", 0);
        entitlements.put("maxPcCount", 0);
        Map<String, Object> catalog = Store.map(store.catalog, "catalog");
        Map<String, Object> subscription = obj("isTrial", false, "isSuspended", false, "tierCode", str(account, "accountType"),
                "state", "UNPAID", "entitlements", entitlements, "billingPartnerCode", "", "catalog", str(catalog, "tag"),
                "createDate", "2024-01-01T00:00:00.000Z", "tierName", "Free", "productCode", "", "productName", "Free",
                "productServiceTerm", "", "trialLengthDays", 0, "country", str(account, "country"), "partnerId", "");
        Map<String, Object> profile = profile(me, me);
        return obj("id", guid, "type", "member", "href", base + "/v3/me", "created", "2024-01-01T00:00:00.000Z",
                "originCode", "", "country", str(account, "country"), "lang", "en", "userName", str(account, "username"),
                "firstName", str(account, "firstName"), "lastName", str(account, "lastName"), "middleName", "",
                "screenName", str(me, "screenName"), "dmcaRadioUser", false, "parentalControlEnabled", false,
                "isCurrentSubscriptionPayable", false, "screenNameAutoCreated", false, "subscription", subscription,
                "profile", obj("isPublic", "public".equals(str(me, "visibility")), "nickName", str(me, "screenName"),
                        "realName", str(me, "realName"), "bio", str(me, "bio"), "gender", str(me, "gender"), "role", "member",
                        "followingCount", profile.get("followingCount"), "followerCount", profile.get("followerCount"),
                        "avatar", obj("url", profile.get("avatar"), "id", profile.get("avatarId"), "defaultAvatar", false,
                                "version", String.valueOf(num(me, "avatarVersion"))),
                        "links", obj("followers", base + "/members/" + guid + "/followers",
                                "following", base + "/members/" + guid + "/following")));
    }

    /** The v3 track shape (types.v3.Track). */
    private Map<String, Object> trackV3(Map<String, Object> track) {
        Map<String, Object> v2 = track(track);
        Map<String, Object> album = find(store.albums, str(track, "albumId"));
        Map<String, Object> genre = find(store.genres, str(track, "genreId"));
        return obj("type", "track", "id", v2.get("id"), "href", base + "/v3/tracks/" + v2.get("id"), "name", v2.get("name"),
                "playbackSeconds", v2.get("playbackSeconds"), "isExplicit", v2.get("isExplicit"), "isStreamable", v2.get("isStreamable"),
                "isAvailableInHiRes", false, "isrc", v2.get("isrc"), "formats", List.of(format()),
                "trackNumber", num(track, "index"), "discNumber", 1,
                "contributingArtists", List.of(obj("id", v2.get("artistId"), "name", v2.get("artistName"), "role", "primary")),
                "album", obj("id", str(album, "id"), "name", str(album, "name")),
                "genres", List.of(obj("id", str(genre, "id"), "name", str(genre, "name"), "link", href("genres", str(genre, "id")))),
                "tags", List.of(), "previewURL", v2.get("previewURL"), "isAvailableInAtmos", false, "hasImage", true,
                "images", obj("url", imageUrl("albums", str(album, "id"), 500)));
    }

    // ---- routing

    Reply handle(Call call) {
        base = call.baseUrl;
        try {
            return routes(call);
        } catch (Unauthorized e) {
            return error(401, "UnauthorizedError", "invalid or missing access token");
        }
    }

    private Reply routes(Call call) {
        String first = call.segment(0);
        if ("stations".equals(first) && "feedback".equals(call.segment(2))) {
            return stationFeedback(call, signedIn(call));
        }
        switch (first) {
            case "v3":
                return v3(call);
            case "me":
                return me(call, signedIn(call));
            case "members":
                return members(call);
            case "screenname":
                return screenName(call);
            case "oauth":
                return oauth(call);
            default:
                if (!"GET".equals(call.method) && !"HEAD".equals(call.method)) {
                    return error(405, "MethodNotAllowed", call.method + " " + call.path);
                }
                return metadata(call);
        }
    }

    /** The member that the bearer (access or session) token names; a missing or unknown one is refused with 401. */
    private Map<String, Object> signedIn(Call call) {
        String authorization = call.header("Authorization");
        String token = authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)
                ? authorization.substring(7).trim() : call.param("access_token");
        String guid = store.guidForAccessToken(token);
        if (guid == null) {
            // The session token of a login.xml sign-in names its member too.
            guid = store.guidForSessionToken(token);
        }
        if (guid == null) {
            throw new Unauthorized();
        }
        return find(store.members, guid);
    }

    /** Raised when a call that needs a member has no valid token. */
    static final class Unauthorized extends RuntimeException {
    }

    // ---- catalog metadata

    private Reply metadata(Call call) {
        String kind = call.segment(0);
        String id = call.segment(1);
        String sub = call.segment(2);
        String sub2 = call.segment(3);
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", DEFAULT_LIMIT);
        switch (kind) {
            case "":
                // The service root: what it serves, with the catalog's size.
                return ok(obj("name", "stub music service", "genres", store.genres.size(), "albums", store.albums.size(),
                        "tracks", store.tracks.size(), "href", base + "/v2.2/"));
            case "genres":
                if (id.isEmpty()) {
                    return list("genres", store.genres.values(), this::genre, offset, limit);
                }
                if (sub.isEmpty()) {
                    return ok(obj("genres", mapAll(lookup(store.genres, id, "genre"), this::genre)));
                }
                requireOne(store.genres, id, "genre");
                return section(call, sub, sub2, id, offset, limit);
            case "albums":
                if (isSection(id)) {
                    return section(call, "albums", id, null, offset, limit);
                }
                if (sub.isEmpty()) {
                    return ok(obj("albums", mapAll(lookup(store.albums, id, "album"), this::album)));
                }
                Map<String, Object> album = requireOne(store.albums, id, "album");
                if ("tracks".equals(sub)) {
                    return list("tracks", store.tracksOfAlbum(str(album, "id")), this::track, offset, limit);
                }
                if ("images".equals(sub)) {
                    return ok(obj("images", List.of(image("albums", str(album, "id"), 500))));
                }
                if ("reviews".equals(sub)) {
                    // the data album's review, if it has one, written by the catalog's staff
                    return ok(obj("reviews", str(album, "review").isEmpty() ? List.of() : List.of(obj("id", "rev." + str(album, "id"),
                            "type", "review", "href", href("albums", str(album, "id")) + "/reviews", "author", "Catalog staff",
                            "body", str(album, "review")))));
                }
                break;
            case "artists":
                if (isSection(id)) {
                    return section(call, "artists", id, null, offset, limit);
                }
                if (sub.isEmpty()) {
                    return ok(obj("artists", mapAll(lookup(store.artists, id, "artist"), this::artist)));
                }
                return artistPart(call, requireOne(store.artists, id, "artist"), sub, offset, limit);
            case "tracks":
                if (isSection(id)) {
                    return section(call, "tracks", id, null, offset, limit);
                }
                if (sub.isEmpty()) {
                    return ok(obj("tracks", mapAll(lookup(store.tracks, id, "track"), this::track)));
                }
                if ("streams".equals(sub)) {
                    signedIn(call);
                    Map<String, Object> track = requireOne(store.tracks, id, "track");
                    // the address names the bitrate asked for (the tone is the same at each)
                    String url = audioUrl(track) + "?bitrate=" + call.intParam("bitrate", 128);
                    return ok(obj("streams", List.of(obj("type", "audio", "primaryUrl", url,
                            "url", url, "format", format())), "meta", obj("totalCount", 1)));
                }
                break;
            case "playlists":
                if (isSection(id) || "featured".equals(id)) {
                    return section(call, "playlists", id, null, offset, limit);
                }
                Map<String, Object> viewer = viewer(call);
                List<Map<String, Object>> found = lookup(store.playlists, id, "playlist");
                for (Map<String, Object> each : found) {
                    if (!visible(each, viewer)) {
                        throw new Store.NotFound("no playlist " + str(each, "id"));
                    }
                }
                if (sub.isEmpty()) {
                    return ok(obj("playlists", mapAll(found, p -> playlist(p, call.param("include")))));
                }
                Map<String, Object> playlist = found.get(0);
                if ("tracks".equals(sub)) {
                    return list("tracks", store.resolve(store.tracks, ids(playlist, "trackIds")), this::track, offset, limit);
                }
                if ("tags".equals(sub)) {
                    return ok(mapAll(store.resolve(store.tags, ids(playlist, "tagIds")), this::tag));
                }
                break;
            case "stations":
                if ("live".equals(id)) {
                    return live(call, sub, offset, limit);
                }
                if (isSection(id)) {
                    return section(call, "stations", id, null, offset, limit);
                }
                if (sub.isEmpty()) {
                    return ok(obj("stations", mapAll(lookup(store.stations, id, "station"), this::station)));
                }
                if ("tracks".equals(sub)) {
                    Map<String, Object> station = requireOne(store.stations, id, "station");
                    List<Map<String, Object>> stationTracks = store.resolve(store.tracks, ids(station, "trackIds"));
                    // the signed-in member's dislikes on this station don't play again
                    List<Object> disliked = store.stationDislikes(viewer(call), str(station, "id"));
                    stationTracks.removeIf(track -> disliked.contains(str(track, "id")));
                    return list("tracks", stationTracks, this::track, offset, limit);
                }
                break;
            case "posts":
                if (id.isEmpty() || "featured".equals(id)) {
                    return posts(call, null, "featured".equals(id), offset, limit);
                }
                return ok(obj("posts", mapAll(lookup(store.posts, id, "post"), this::post)));
            case "tags":
                if (id.isEmpty()) {
                    List<Map<String, Object>> top = new ArrayList<>();
                    for (Map<String, Object> tag : store.tags.values()) {
                        if (str(tag, "parentId").isEmpty()) {
                            top.add(tag);
                        }
                    }
                    return ok(mapAll(Store.page(top, offset, limit), this::tag));
                }
                Map<String, Object> tag = requireOne(store.tags, id, "tag");
                if (sub.isEmpty()) {
                    return ok(obj("tags", List.of(this.tag(tag))));
                }
                if ("children".equals(sub) || "subtags".equals(sub)) {
                    List<Map<String, Object>> children = new ArrayList<>();
                    for (Map<String, Object> each : store.tags.values()) {
                        if (str(each, "parentId").equalsIgnoreCase(str(tag, "id"))) {
                            children.add(each);
                        }
                    }
                    return ok(obj("id", str(tag, "id"), "name", str(tag, "name"), "children", mapAll(children, this::tag)));
                }
                if ("playlists".equals(sub)) {
                    return ok(mapAll(Store.page(taggedPlaylists(str(tag, "id")), offset, limit), p -> playlist(p, null)));
                }
                break;
            case "search":
                return search(call, offset, limit);
            case "catalogs":
            case "catalog":
                Map<String, Object> catalog = Store.map(store.catalog, "catalog");
                return "catalogs".equals(kind) ? ok(obj("catalogs", List.of(catalog))) : ok(catalog);
            default:
                break;
        }
        throw new Store.NotFound("no route " + call.method + " " + call.path);
    }

    /** /albums, /albums/new, /albums/top ...: a list rather than ids. */
    private static boolean isSection(String id) {
        return id.isEmpty() || "new".equals(id) || "top".equals(id) || "picks".equals(id);
    }

    /**
     * Live (terrestrial) stations, which the data lists with their place and mode: /stations/live?country=
     * &state=&city=&mode= (those of a place and mode; each given part narrows), /stations/live/default (the
     * ones shown before a member chose a place) and /stations/live/locations (the places that have stations).
     */
    private Reply live(Call call, String sub, int offset, int limit) {
        List<Map<String, Object>> live = new ArrayList<>();
        for (Map<String, Object> station : store.stations.values()) {
            if ("live".equals(str(station, "type"))) {
                live.add(station);
            }
        }
        if ("locations".equals(sub)) {
            Map<String, Object> places = new LinkedHashMap<>();
            for (Map<String, Object> station : live) {
                places.put((str(station, "country") + "/" + str(station, "state") + "/" + str(station, "city")).toLowerCase(Locale.ROOT),
                        obj("country", str(station, "country"), "state", str(station, "state"), "city", str(station, "city")));
            }
            return ok(obj("locations", new ArrayList<>(places.values())));
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> station : live) {
            boolean wanted = "default".equals(sub) ? Boolean.TRUE.equals(station.get("default")) : sub.isEmpty()
                    && Arrays.asList("country", "state", "city", "mode").stream().allMatch(part -> call.param(part) == null
                            || call.param(part).equalsIgnoreCase(str(station, part)));
            if (wanted) {
                found.add(station);
            }
        }
        // A place's stations come grouped by genre, as the app heads each genre's stations with its name;
        // those of no genre come last.
        found.sort((a, b) -> (str(a, "genreId").isEmpty() ? "~" : str(a, "genreId"))
                .compareTo(str(b, "genreId").isEmpty() ? "~" : str(b, "genreId")));
        return list("stations", found, this::station, offset, limit);
    }

    /** Lists within a genre or the whole catalog: /genres/{id}/albums/new, /albums/top, /posts ... */
    private Reply section(Call call, String what, String order, String genreId, int offset, int limit) {
        switch (what) {
            case "albums":
                List<Map<String, Object>> albums = store.newestAlbums(genreId);
                if ("top".equals(order)) {
                    Map<String, Integer> plays = store.playCounts(null);
                    albums.sort((a, b) -> albumPlays(b, plays) - albumPlays(a, plays));
                } else if ("picks".equals(order)) {
                    // the staff's picks: the albums the data marks so, newest first
                    albums.removeIf(a -> !Boolean.TRUE.equals(a.get("staffPick")));
                }
                return list("albums", albums, this::album, offset, limit);
            case "tracks":
                return list("tracks", store.topTracks(genreId), this::track, offset, limit);
            case "artists":
                Map<String, Integer> plays = store.playCounts(null);
                List<Map<String, Object>> artists = store.inGenre(store.artists, genreId);
                artists.sort((a, b) -> artistPlays(b, plays) - artistPlays(a, plays));
                return list("artists", artists, this::artist, offset, limit);
            case "posts":
                return posts(call, genreId, false, offset, limit);
            case "stations":
                return list("stations", store.stationsInGenre(genreId), this::station, offset, limit);
            case "playlists":
                List<Map<String, Object>> editorial = new ArrayList<>();
                for (Map<String, Object> p : store.inGenre(store.playlists, genreId)) {
                    if (!p.containsKey("ownerId") && (!"featured".equals(order) || Boolean.TRUE.equals(p.get("featured")))) {
                        editorial.add(p);
                    }
                }
                return list("playlists", editorial, p -> playlist(p, call.param("include")), offset, limit);
            default:
                throw new Store.NotFound("no list " + what);
        }
    }

    private int albumPlays(Map<String, Object> album, Map<String, Integer> plays) {
        int sum = 0;
        for (Map<String, Object> track : store.tracksOfAlbum(str(album, "id"))) {
            sum += plays.getOrDefault(str(track, "id"), 0);
        }
        return sum;
    }

    private int artistPlays(Map<String, Object> artist, Map<String, Integer> plays) {
        int sum = 0;
        for (Map<String, Object> album : store.albumsOfArtist(str(artist, "id"))) {
            sum += albumPlays(album, plays);
        }
        return sum;
    }

    /** Posts newest first; ?type= keeps the given post types, ?channel= the given channels (comma lists). */
    private Reply posts(Call call, String genreId, boolean featuredOnly, int offset, int limit) {
        List<Map<String, Object>> posts = store.inGenre(store.posts, genreId);
        if (featuredOnly) {
            posts.removeIf(p -> !Boolean.TRUE.equals(p.get("featured")));
        }
        String types = call.param("type");
        if (types != null && !types.isBlank()) {
            List<String> wanted = Arrays.asList(types.toUpperCase(Locale.US).split(","));
            posts.removeIf(p -> !wanted.contains(str(p, "postType")));
        }
        String channels = call.param("channel");
        if (channels != null && !channels.isBlank()) {
            List<String> wanted = Arrays.asList(channels.toLowerCase(Locale.US).split(","));
            posts.removeIf(p -> ids(p, "channels").stream().noneMatch(c -> wanted.contains(String.valueOf(c).toLowerCase(Locale.US))));
        }
        posts.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return list("posts", posts, this::post, offset, limit);
    }

    private Reply artistPart(Call call, Map<String, Object> artist, String part, int offset, int limit) {
        String artistId = str(artist, "id");
        switch (part) {
            case "albums":
                List<Map<String, Object>> albums = store.albumsOfArtist(artistId);
                String sort = call.param("sort") == null ? "releaseDate" : call.param("sort");
                if ("name".equals(sort)) {
                    albums.sort((a, b) -> str(a, "name").compareToIgnoreCase(str(b, "name")));
                } else if ("releaseDate".equals(sort)) {
                    albums.sort((a, b) -> str(b, "released").compareTo(str(a, "released")));
                } else {
                    throw new Store.BadRequest("unknown sort " + sort);
                }
                return list("albums", albums, this::album, offset, limit);
            case "tracks":
                List<Map<String, Object>> tracks = new ArrayList<>();
                for (Map<String, Object> track : store.topTracks(null)) {
                    if (str(track, "artistId").equalsIgnoreCase(artistId)) {
                        tracks.add(track);
                    }
                }
                return list("tracks", tracks, this::track, offset, limit);
            case "bio":
                return ok(bio(artist));
            case "images":
                return ok(obj("images", List.of(image("artists", artistId, 356))));
            case "stations":
                List<Map<String, Object>> stations = new ArrayList<>();
                for (Map<String, Object> station : store.stations.values()) {
                    if (ids(station, "artistIds").stream().anyMatch(a -> artistId.equalsIgnoreCase(String.valueOf(a)))) {
                        stations.add(station);
                    }
                }
                return list("stations", stations, this::station, offset, limit);
            case "contemporaries":
            case "related":
                // contemporaries: the artists of its genre (sub-genres included); related: the others of its main genre
                List<Map<String, Object>> same = store.inGenre(store.artists, str(artist, "genreId"));
                List<Map<String, Object>> related = "related".equals(part)
                        ? store.inGenre(store.artists, store.mainGenre(str(artist, "genreId"))) : new ArrayList<>(same);
                if ("related".equals(part)) {
                    related.removeAll(same);
                }
                related.removeIf(a -> str(a, "id").equalsIgnoreCase(artistId));
                return list("artists", related, this::artist, offset, limit);
            case "influences":
                return list("artists", store.resolve(store.artists, ids(artist, "influences")), this::artist, offset, limit);
            case "posts":
                List<Map<String, Object>> posts = new ArrayList<>();
                for (Map<String, Object> post : store.posts.values()) {
                    for (Map<String, Object> album : store.resolve(store.albums, ids(post, "albumIds"))) {
                        if (str(album, "artistId").equalsIgnoreCase(artistId) && !posts.contains(post)) {
                            posts.add(post);
                        }
                    }
                }
                return list("posts", posts, this::post, offset, limit);
            default:
                throw new Store.NotFound("no route " + call.path);
        }
    }

    /** /search?q=&type=track,album,artist,playlist; text is matched in names, case-insensitively. */
    private Reply search(Call call, int offset, int limit) {
        String query = call.param("q") != null ? call.param("q") : call.param("query");
        if (query == null || query.isBlank()) {
            throw new Store.BadRequest("q is required");
        }
        String types = call.param("type") == null ? "track,album,artist,playlist" : call.param("type").toLowerCase(Locale.US);
        Map<String, Object> data = new LinkedHashMap<>();
        List<Object> order = new ArrayList<>();
        int total = 0;
        Object[][] kinds = {
                {"artist", "artists", store.artists}, {"album", "albums", store.albums},
                {"track", "tracks", store.tracks}, {"playlist", "playlists", store.playlists}};
        for (Object[] kind : kinds) {
            @SuppressWarnings("unchecked")
            Map<String, Map<String, Object>> table = (Map<String, Map<String, Object>>) kind[2];
            List<Map<String, Object>> found = types.contains((String) kind[0]) ? store.search(table, query) : new ArrayList<>();
            String playlistType = call.param("playlistType");
            if ("playlist".equals(kind[0]) && playlistType != null) {
                // editorial playlists have no owner, the members' have one
                found.removeIf(item -> item.containsKey("ownerId") != "member".equalsIgnoreCase(playlistType));
            }
            total += found.size();
            List<Map<String, Object>> page = Store.page(found, offset, limit);
            List<Object> shown = new ArrayList<>();
            for (Map<String, Object> item : page) {
                order.add(str(item, "id"));
                shown.add(represent((String) kind[0], item));
            }
            data.put((String) kind[1], shown);
        }
        return ok(obj("search", obj("data", data, "order", order, "query", query), "meta", obj("totalCount", total, "returnedCount", order.size())));
    }

    private Object represent(String type, Map<String, Object> item) {
        switch (type) {
            case "artist": return artist(item);
            case "album": return album(item);
            case "track": return track(item);
            default: return playlist(item, null);
        }
    }

    // ---- members (public)

    private Reply members(Call call) {
        String guid = call.segment(1);
        Map<String, Object> member = find(store.members, guid);
        if (member == null) {
            throw new Store.NotFound("no member " + guid);
        }
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", DEFAULT_LIMIT);
        String part = call.segment(2);
        switch (part) {
            case "":
                return ok(obj("members", List.of(profile(member, viewer(call)))));
            case "followers":
                return ok(obj("members", mapAll(Store.page(followers(member), offset, limit), m -> profile(m, viewer(call)))));
            case "following":
                return ok(obj("members", mapAll(Store.page(store.resolve(store.members, ids(member, "following")), offset, limit), m -> profile(m, viewer(call)))));
            case "library":
            case "playlists":
                List<Map<String, Object>> owned = store.resolve(store.playlists, ids(member, "playlistIds"));
                Map<String, Object> viewer = viewer(call);
                owned.removeIf(p -> !visible(p, viewer));
                return playlists(sortPlaylists(owned, call.param("sort")), offset, limit, call.param("include"));
            case "favorites":
                if (call.param("target") != null && !call.param("target").toLowerCase(Locale.US).contains("playlist")) {
                    // a member's favorite tracks, artists or genres, as /me/favorites lists them
                    return favoritesList(member, call.param("target"), offset, limit);
                }
                List<Map<String, Object>> followed = store.resolve(store.playlists, ids(member, "followedPlaylistIds"));
                followed.removeIf(p -> p.containsKey("ownerId") && !"public".equals(str(p, "privacy")));
                return playlists(call.param("sort") == null ? followed : sortPlaylists(followed, call.param("sort")),
                        offset, limit, call.param("include"));
            case "charts":
                return charts(call, member);
            default:
                throw new Store.NotFound("no route " + call.path);
        }
    }

    /**
     * POST /stations/{id}/feedback {"trackId", "feedback": "like" or "dislike"}: the member's rating of
     * a track the station played; a disliked track leaves the station's tracks for the member, a like
     * takes a dislike back.
     */
    private Reply stationFeedback(Call call, Map<String, Object> me) {
        if (!"POST".equals(call.method)) {
            return error(405, "MethodNotAllowed", "POST only");
        }
        Map<String, Object> station = requireOne(store.stations, call.segment(1), "station");
        Map<String, Object> body = call.json();
        Map<String, Object> track = requireOne(store.tracks, String.valueOf(body.get("trackId")), "track");
        String feedback = String.valueOf(body.get("feedback"));
        if (!"like".equals(feedback) && !"dislike".equals(feedback)) {
            throw new Store.BadRequest("unknown feedback " + feedback);
        }
        store.rateStationTrack(me, str(station, "id"), str(track, "id"), "dislike".equals(feedback));
        return noContent();
    }

    /** The signed-in member when a valid token comes along, else null (public calls). */
    private Map<String, Object> viewer(Call call) {
        try {
            return signedIn(call);
        } catch (Unauthorized e) {
            return null;
        }
    }

    private List<Map<String, Object>> followers(Map<String, Object> member) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> other : store.members.values()) {
            if (ids(other, "following").stream().anyMatch(id -> str(member, "id").equalsIgnoreCase(String.valueOf(id)))) {
                out.add(other);
            }
        }
        return out;
    }

    /** 200 with the member when the screen name is taken; 404 with error code 1100 when it is free. */
    private Reply screenName(Call call) {
        String name = call.segment(1);
        if (name.isBlank()) {
            throw new Store.BadRequest("screen name is required");
        }
        for (Map<String, Object> member : store.members.values()) {
            if (str(member, "screenName").equalsIgnoreCase(name)) {
                return ok(obj("screenName", str(member, "screenName"), "id", str(member, "id")));
            }
        }
        return json(404, obj("status", 404, "message", "screen name not found",
                "errors", List.of(obj("code", 1100, "error", "NotFound", "description", "screen name not found"))));
    }

    // ---- the signed-in member

    private Reply me(Call call, Map<String, Object> me) {
        String part = call.segment(1);
        String id = call.segment(2);
        String method = call.method;
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", DEFAULT_LIMIT);
        switch (part) {
            case "tags":
                return trackTags(call, me, id, offset, limit);
            case "":
                if ("POST".equals(method) || "PUT".equals(method)) {
                    return updateProfile(call, me);
                }
                return ok(obj("me", profile(me, me)));
            case "avatar":
                return uploadedImage(call, me, "avatar", "members", 200);
            case "following":
                return following(call, me, id, offset, limit);
            case "followers":
                return ok(obj("members", mapAll(Store.page(followers(me), offset, limit), m -> profile(m, me))));
            case "facebook":
                return ok(obj("meta", obj("total", 0, "matched", List.of()), "members", List.of()));
            case "search":
                if ("members".equals(id)) {
                    String q = call.param("q");
                    if (q == null || q.isBlank()) {
                        throw new Store.BadRequest("q is required");
                    }
                    List<Map<String, Object>> found = new ArrayList<>();
                    for (Map<String, Object> member : store.members.values()) {
                        String text = (str(member, "screenName") + " " + str(member, "realName")).toLowerCase(Locale.US);
                        if (!member.equals(me) && text.contains(q.toLowerCase(Locale.US))) {
                            found.add(member);
                        }
                    }
                    return ok(obj("meta", obj("total", found.size(), "matched", List.of()), "members", mapAll(found, m -> profile(m, me))));
                }
                if ("playlists".equals(id)) {
                    return mySearchPlaylists(call, me, offset, limit);
                }
                break;
            case "library":
                return library(call, me, id, offset, limit);
            case "favorites":
                return favorites(call, me, id, offset, limit);
            case "bookmarks":
                return bookmarks(call, me, id, limit);
            case "listens":
            case "history":
                return history(call, me, offset, limit);
            case "recommendations":
                if ("tracks".equals(id)) {
                    return trackSuggestions(call, me, limit);
                }
                return recommendations(call, me, id, limit);
            case "blacklist":
                // POST {"tracks": [ids]}: the tracks the member declined are suggested no more; the answer names them
                List<Object> declined = ids(me, "blacklistedTrackIds");
                List<String> added = new ArrayList<>();
                Object tracks = call.json().get("tracks");
                for (Object each : tracks instanceof List ? (List<?>) tracks : List.of()) {
                    requireOne(store.tracks, String.valueOf(each), "track");
                    if (!declined.contains(String.valueOf(each))) {
                        declined.add(String.valueOf(each));
                    }
                    added.add(String.valueOf(each));
                }
                return ok(obj("tracks", added));
            case "tasteprofiles":
                return tasteProfiles(call, me, id, limit);
            case "charts":
                return charts(call, me);
            case "terms":
                if ("GET".equals(method)) {
                    return ok(obj("accepted", Boolean.TRUE.equals(me.get("termsAccepted"))));
                }
                Object accepted = call.json().get("accepted");
                if (!(accepted instanceof Boolean)) {
                    throw new Store.BadRequest("accepted must be true or false");
                }
                me.put("termsAccepted", accepted);
                return noContent();
            default:
                break;
        }
        throw new Store.NotFound("no route " + method + " " + call.path);
    }

    private Reply updateProfile(Call call, Map<String, Object> me) {
        Map<String, Object> body = Store.map(call.json(), "me");
        String screenName = body.get("screenName") == null ? null : body.get("screenName").toString();
        if (screenName != null) {
            if (screenName.isBlank()) {
                throw new Store.BadRequest("screenName must not be empty");
            }
            for (Map<String, Object> other : store.members.values()) {
                if (other != me && str(other, "screenName").equalsIgnoreCase(screenName)) {
                    return error(409, "Conflict", "screen name is taken");
                }
            }
        }
        String visibility = body.get("visibility") == null ? null : body.get("visibility").toString();
        if (visibility != null && !visibility.equals("public") && !visibility.equals("private")) {
            throw new Store.BadRequest("visibility must be public or private");
        }
        synchronized (store) {
            for (String field : new String[] {"realName", "screenName", "visibility", "bio", "location"}) {
                if (body.get(field) != null) {
                    me.put(field, body.get(field).toString());
                }
            }
        }
        return ok(obj("me", profile(me, me)));
    }

    private Reply following(Call call, Map<String, Object> me, String guids, int offset, int limit) {
        switch (call.method) {
            case "POST":
                Object members = call.json().get("members");
                if (members == null) {
                    throw new Store.BadRequest("members is required");
                }
                List<?> wanted = members instanceof List ? (List<?>) members : List.of(members);
                for (Object guid : wanted) {
                    Map<String, Object> other = find(store.members, String.valueOf(guid));
                    if (other == null) {
                        throw new Store.NotFound("no member " + guid);
                    }
                    if (other == me) {
                        throw new Store.BadRequest("a member can't follow themself");
                    }
                    store.addId(me, "following", str(other, "id"));
                }
                return noContent();
            case "DELETE":
                if (find(store.members, guids) == null) {
                    throw new Store.NotFound("no member " + guids);
                }
                store.removeId(me, "following", str(find(store.members, guids), "id"));
                return noContent();
            default:
                if (guids.isEmpty()) {
                    return ok(obj("members", mapAll(Store.page(store.resolve(store.members, ids(me, "following")), offset, limit), m -> profile(m, me))));
                }
                List<Object> followed = new ArrayList<>();
                for (String guid : guids.split(",")) {
                    for (Object id : ids(me, "following")) {
                        if (String.valueOf(id).equalsIgnoreCase(guid.trim())) {
                            followed.add(id);
                        }
                    }
                }
                return ok(obj("members", followed));
        }
    }

    /** /me/library/playlists|tracks|albums|artists|stations and their writes. */
    private Reply library(Call call, Map<String, Object> me, String what, int offset, int limit) {
        String id = call.segment(3);
        String part = call.segment(4);
        if ("playlists".equals(what)) {
            return libraryPlaylists(call, me, id, part, offset, limit);
        }
        String list;
        Map<String, Map<String, Object>> table;
        switch (what) {
            case "tracks": list = "trackIds"; table = store.tracks; break;
            case "albums": list = "albumIds"; table = store.albums; break;
            case "artists": list = null; table = store.artists; break;
            case "stations": list = "stationIds"; table = store.stations; break;
            default: throw new Store.NotFound("no library part " + what);
        }
        Map<String, Object> library = Store.map(me, "library");
        if ("artists".equals(what)) {
            List<Map<String, Object>> artists = new ArrayList<>();
            for (Map<String, Object> item : libraryItems(me, library)) {
                Map<String, Object> artist = find(store.artists, str(item, "artistId"));
                if (artist != null && !artists.contains(artist)) {
                    artists.add(artist);
                }
            }
            if (!id.isEmpty() && "GET".equals(call.method)) {
                Map<String, Object> artist = requireOne(store.artists, id, "artist");
                List<Map<String, Object>> albums = new ArrayList<>();
                for (Map<String, Object> album : store.resolve(store.albums, ids(library, "albumIds"))) {
                    if (str(album, "artistId").equalsIgnoreCase(str(artist, "id"))) {
                        albums.add(album);
                    }
                }
                return list("albums", albums, this::album, offset, limit);
            }
            if ("DELETE".equals(call.method)) {
                Map<String, Object> artist = requireOne(store.artists, id, "artist");
                for (Map<String, Object> album : store.albumsOfArtist(str(artist, "id"))) {
                    store.removeId(library, "albumIds", str(album, "id"));
                    for (Map<String, Object> track : store.tracksOfAlbum(str(album, "id"))) {
                        store.removeId(library, "trackIds", str(track, "id"));
                    }
                }
                return noContent();
            }
            return list("artists", artists, this::artist, offset, limit);
        }
        switch (call.method) {
            case "POST":
            case "PUT":
                List<String> wanted = new ArrayList<>(call.params("id"));
                if (!id.isEmpty()) {
                    wanted.addAll(Arrays.asList(id.split(",")));
                }
                Object body = call.body.isBlank() ? null : call.json().get(what);
                for (Object each : body instanceof List ? (List<?>) body : List.of()) {
                    wanted.add(each instanceof Map ? String.valueOf(((Map<?, ?>) each).get("id")) : String.valueOf(each));
                }
                if (call.json().get("id") != null) {
                    wanted.add(call.json().get("id").toString());
                }
                if (wanted.isEmpty()) {
                    throw new Store.BadRequest("no id given");
                }
                for (String each : wanted) {
                    Map<String, Object> item = requireOne(table, each, what);
                    store.addId(library, list, str(item, "id"));
                    if ("albums".equals(what)) {
                        for (Map<String, Object> track : store.tracksOfAlbum(str(item, "id"))) {
                            store.addId(library, "trackIds", str(track, "id"));
                        }
                    }
                }
                return noContent();
            case "DELETE":
                for (String each : id.split(",")) {
                    if (!store.removeId(library, list, each)) {
                        throw new Store.NotFound(each + " is not in the library");
                    }
                }
                return noContent();
            default:
                if (!id.isEmpty()) {
                    Map<String, Object> item = requireOne(table, id, what);
                    if (!ids(library, list).stream().anyMatch(x -> String.valueOf(x).equalsIgnoreCase(str(item, "id")))) {
                        throw new Store.NotFound(id + " is not in the library");
                    }
                    if ("albums".equals(what) && "tracks".equals(part)) {
                        return list("tracks", store.tracksOfAlbum(str(item, "id")), this::track, offset, limit);
                    }
                    return ok(obj(what, List.of(representLibrary(what, item))));
                }
                List<Map<String, Object>> items = store.resolve(table, ids(library, list));
                String q = call.param("q");
                if (q != null && !q.isBlank()) {
                    items.retainAll(store.search(table, q));
                }
                return list(what, items, item -> representLibrary(what, item), offset, limit);
        }
    }

    private List<Map<String, Object>> libraryItems(Map<String, Object> me, Map<String, Object> library) {
        List<Map<String, Object>> items = new ArrayList<>(store.resolve(store.albums, ids(library, "albumIds")));
        items.addAll(store.resolve(store.tracks, ids(library, "trackIds")));
        return items;
    }

    private Object representLibrary(String what, Map<String, Object> item) {
        switch (what) {
            case "tracks": return track(item);
            case "albums": return album(item);
            case "stations": return station(item);
            default: return artist(item);
        }
    }

    private Reply libraryPlaylists(Call call, Map<String, Object> me, String id, String part, int offset, int limit) {
        if (id.isEmpty()) {
            if ("POST".equals(call.method)) {
                return createOrCopy(call, me);
            }
            return playlists(sortPlaylists(store.resolve(store.playlists, ids(me, "playlistIds")), call.param("sort")),
                    offset, limit, call.param("include"));
        }
        Map<String, Object> playlist = find(store.playlists, id);
        if (playlist == null) {
            throw new Store.NotFound("no playlist " + id);
        }
        boolean owned = str(playlist, "ownerId").equalsIgnoreCase(str(me, "id"));
        boolean readable = owned || !playlist.containsKey("ownerId") || "public".equals(str(playlist, "privacy"));
        if (!readable) {
            throw new Store.NotFound("no playlist " + id);
        }
        if (!"GET".equals(call.method) && !owned) {
            return error(403, "Forbidden", "the playlist belongs to another member");
        }
        switch (part) {
            case "":
                switch (call.method) {
                    case "DELETE":
                        synchronized (store) {
                            store.removeId(me, "playlistIds", str(playlist, "id"));
                            store.playlists.remove(str(playlist, "id").toLowerCase(Locale.US));
                        }
                        return noContent();
                    case "PUT":
                        return updatePlaylist(call, playlist);
                    default:
                        return ok(obj("playlists", List.of(playlist(playlist, call.param("include")))));
                }
            case "privacy":
                String privacy = String.valueOf(call.json().get("privacy"));
                if (!"public".equals(privacy) && !"private".equals(privacy)) {
                    throw new Store.BadRequest("privacy must be public or private");
                }
                playlist.put("privacy", privacy);
                playlist.put("modified", now());
                return noContent();
            case "tracks":
                if ("GET".equals(call.method)) {
                    List<Map<String, Object>> tracks = store.resolve(store.tracks, ids(playlist, "trackIds"));
                    Map<String, Object> meta = meta(tracks.size(), offset, limit);
                    return ok(obj("tracks", mapAll(Store.page(tracks, offset, limit), this::track), "meta", meta));
                }
                if ("DELETE".equals(call.method)) {
                    String trackIds = call.segment(5).isEmpty() ? String.join(",", call.params("id")) : call.segment(5);
                    for (String trackId : trackIds.split(",")) {
                        if (!store.removeId(playlist, "trackIds", trackId)) {
                            throw new Store.NotFound(trackId + " is not in the playlist");
                        }
                    }
                } else {
                    List<String> trackIds = contentIds(call.json().get("tracks"));
                    if (trackIds.isEmpty()) {
                        throw new Store.BadRequest("tracks is required");
                    }
                    synchronized (store) {
                        for (String trackId : trackIds) {
                            ids(playlist, "trackIds").add(str(requireOne(store.tracks, trackId, "track"), "id"));
                        }
                    }
                }
                playlist.put("modified", now());
                return noContent();
            case "image":
                // the member's own cover picture: POST sends it (the part named image), DELETE drops it
                if ("DELETE".equals(call.method)) {
                    playlist.remove("imageVersion");
                    return noContent();
                }
                return uploadedImage(call, playlist, "image", "playlists", 500);
            case "tags":
                List<String> tagIds = contentIds(call.json().get("contentIds"));
                if ("GET".equals(call.method)) {
                    return ok(mapAll(store.resolve(store.tags, ids(playlist, "tagIds")), this::tag));
                }
                List<Object> resolved = new ArrayList<>();
                for (String tagId : tagIds) {
                    resolved.add(str(requireOne(store.tags, tagId, "tag"), "id"));
                }
                playlist.put("tagIds", resolved);
                return noContent();
            default:
                throw new Store.NotFound("no route " + call.path);
        }
    }

    private Reply createOrCopy(Call call, Map<String, Object> me) {
        Map<String, Object> body = Store.map(call.json(), "playlists");
        String name = body.get("name") == null ? null : body.get("name").toString().trim();
        Map<String, Object> created = new LinkedHashMap<>();
        if (body.get("id") != null) {
            Map<String, Object> source = find(store.playlists, body.get("id").toString());
            if (source == null || (source.containsKey("ownerId") && !"public".equals(str(source, "privacy"))
                    && !str(source, "ownerId").equalsIgnoreCase(str(me, "id")))) {
                throw new Store.NotFound("no playlist " + body.get("id"));
            }
            created.put("trackIds", new ArrayList<>(ids(source, "trackIds")));
            created.put("tagIds", new ArrayList<>(ids(source, "tagIds")));
            created.put("description", str(source, "description"));
            if (name == null || name.isEmpty()) {
                name = str(source, "name");
            }
        } else {
            List<Object> trackIds = new ArrayList<>();
            for (String trackId : contentIds(body.get("tracks"))) {
                trackIds.add(str(requireOne(store.tracks, trackId, "track"), "id"));
            }
            List<Object> tagIds = new ArrayList<>();
            for (String tagId : contentIds(body.get("tags"))) {
                tagIds.add(str(requireOne(store.tags, tagId, "tag"), "id"));
            }
            created.put("trackIds", trackIds);
            created.put("tagIds", tagIds);
            created.put("description", "");
            created.put("giphyId", body.get("giphyId") == null ? "" : body.get("giphyId").toString());
        }
        if (name == null || name.isEmpty()) {
            throw new Store.BadRequest("a playlist needs a name");
        }
        String privacy = body.get("privacy") == null ? "public" : body.get("privacy").toString();
        if (!"public".equals(privacy) && !"private".equals(privacy)) {
            throw new Store.BadRequest("privacy must be public or private");
        }
        String id = store.newId("mp.");
        created.put("id", id);
        created.put("name", name);
        created.put("privacy", privacy);
        created.put("ownerId", str(me, "id"));
        created.put("created", now());
        created.put("modified", now());
        synchronized (store) {
            store.playlists.put(id, created);
            ids(me, "playlistIds").add(0, id);
        }
        return ok(obj("playlists", List.of(playlist(created, null)), "meta", obj("totalCount", 1)));
    }

    private Reply updatePlaylist(Call call, Map<String, Object> playlist) {
        Map<String, Object> json = call.json();
        Map<String, Object> body = json.get("playlists") instanceof Map ? Store.map(json, "playlists") : json;
        synchronized (store) {
            if (body.get("name") != null) {
                String name = body.get("name").toString().trim();
                if (name.isEmpty()) {
                    throw new Store.BadRequest("a playlist needs a name");
                }
                playlist.put("name", name);
            }
            if (body.get("privacy") != null) {
                String privacy = body.get("privacy").toString();
                if (!"public".equals(privacy) && !"private".equals(privacy)) {
                    throw new Store.BadRequest("privacy must be public or private");
                }
                playlist.put("privacy", privacy);
            }
            if (body.get("tracks") != null) {
                List<Object> trackIds = new ArrayList<>();
                for (String trackId : contentIds(body.get("tracks"))) {
                    trackIds.add(str(requireOne(store.tracks, trackId, "track"), "id"));
                }
                playlist.put("trackIds", trackIds);
            }
            if (body.get("tags") != null) {
                List<Object> tagIds = new ArrayList<>();
                for (String tagId : contentIds(body.get("tags"))) {
                    tagIds.add(str(requireOne(store.tags, tagId, "tag"), "id"));
                }
                playlist.put("tagIds", tagIds);
            }
            if (body.get("giphyId") != null) {
                playlist.put("giphyId", body.get("giphyId").toString());
            }
            playlist.put("modified", now());
        }
        return noContent();
    }

    /** Ids from [{"id": ..}] or ["..", ..]. */
    private static List<String> contentIds(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object each : (List<?>) value) {
                Object id = each instanceof Map ? ((Map<?, ?>) each).get("id") : each;
                if (id == null || id.toString().isBlank()) {
                    throw new Store.BadRequest("content id missing");
                }
                out.add(id.toString());
            }
        }
        return out;
    }

    /** /me/search/playlists: own (and with source=all, followed) playlists, sorted as asked. */
    private Reply mySearchPlaylists(Call call, Map<String, Object> me, int offset, int limit) {
        String source = call.param("source") == null ? "" : call.param("source");
        boolean includePrivate = !"false".equals(call.param("include_private"));
        List<Map<String, Object>> all = new ArrayList<>();
        if (!"favorites".equals(source) && !"followed".equals(source)) {
            all.addAll(store.resolve(store.playlists, ids(me, "playlistIds")));
        }
        if (!"library".equals(source) && !"owned".equals(source) && !"mine".equals(source)) {
            all.addAll(store.resolve(store.playlists, ids(me, "followedPlaylistIds")));
        }
        if (!includePrivate) {
            all.removeIf(p -> "private".equals(str(p, "privacy")));
        }
        return playlists(sortPlaylists(all, call.param("sort")), offset, limit, call.param("include"));
    }

    /** /me/favorites: list, add, remove, status and a playlist's followers or a track's fans. */
    private Reply favorites(Call call, Map<String, Object> me, String id, int offset, int limit) {
        if ("status".equals(id)) {
            String wanted = call.param("ids");
            if (wanted == null || wanted.isBlank()) {
                throw new Store.BadRequest("ids is required");
            }
            List<Object> status = new ArrayList<>();
            for (String each : wanted.split(",")) {
                Map<String, Object> playlist = find(store.playlists, each);
                if (playlist == null) {
                    continue;
                }
                status.add(obj("id", str(playlist, "id"), "total", followerCount(playlist),
                        "favorite", hasId(me, "followedPlaylistIds", each)));
            }
            return ok(obj("status", status));
        }
        if (!id.isEmpty() && "members".equals(call.segment(3))) {
            // a track's fans have it among their favourite tracks; a playlist's follow it
            boolean track = find(store.tracks, id) != null;
            Map<String, Object> content = track ? find(store.tracks, id) : requireOne(store.playlists, id, "playlist");
            List<Map<String, Object>> fans = new ArrayList<>();
            for (Map<String, Object> member : store.members.values()) {
                if (hasId(member, track ? "favoriteTrackIds" : "followedPlaylistIds", str(content, "id"))) {
                    fans.add(member);
                }
            }
            return ok(obj("meta", obj("total", fans.size(), "matched", List.of()), "members", mapAll(Store.page(fans, offset, limit), m -> profile(m, me))));
        }
        switch (call.method) {
            case "POST":
                List<String> wanted = contentIds(call.json().get("favorites"));
                if (wanted.isEmpty()) {
                    throw new Store.BadRequest("favorites is required");
                }
                for (String each : wanted) {
                    favorite(me, each, true);
                }
                return favoritesList(me, null, 0, DEFAULT_LIMIT);
            case "DELETE":
                for (String each : id.split(",")) {
                    favorite(me, each, false);
                }
                return favoritesList(me, null, 0, DEFAULT_LIMIT);
            default:
                return favoritesList(me, call.param("target") != null ? call.param("target") : call.param("type"), offset, limit);
        }
    }

    /**
     * /me/tags/{tag}/tracks: the tracks the member tagged with the tag (e.g. "skip"), newest first;
     * POST {"id"} tags a track, DELETE /{trackId} untags it.
     */
    private Reply trackTags(Call call, Map<String, Object> me, String tag, int offset, int limit) {
        if (tag.isEmpty() || !"tracks".equals(call.segment(3))) {
            throw new Store.NotFound("no route " + call.path);
        }
        String list = "tagged:" + tag.toLowerCase(Locale.US);
        switch (call.method) {
            case "POST":
                Object trackId = call.json().get("id");
                if (trackId == null) {
                    throw new Store.BadRequest("id is required");
                }
                store.addId(me, list, str(requireOne(store.tracks, trackId.toString(), "track"), "id"));
                return noContent();
            case "DELETE":
                if (!store.removeId(me, list, call.segment(4))) {
                    throw new Store.NotFound(call.segment(4) + " is not tagged " + tag);
                }
                return noContent();
            default:
                List<Map<String, Object>> tracks = store.resolve(store.tracks, ids(me, list));
                return ok(obj("tracks", mapAll(Store.page(tracks, offset, limit), this::track), "meta", meta(tracks.size(), offset, limit)));
        }
    }

    private void favorite(Map<String, Object> me, String id, boolean add) {
        String list;
        Map<String, Object> item;
        if ((item = find(store.tracks, id)) != null) {
            list = "favoriteTrackIds";
        } else if ((item = find(store.artists, id)) != null) {
            list = "favoriteArtistIds";
        } else if ((item = find(store.playlists, id)) != null) {
            list = "followedPlaylistIds";
            if (add && item.containsKey("ownerId") && !"public".equals(str(item, "privacy"))) {
                throw new Store.NotFound("no playlist " + id);
            }
        } else if ((item = find(store.genres, id)) != null) {
            list = "favoriteGenreIds";
        } else {
            throw new Store.NotFound("nothing with id " + id);
        }
        if (add) {
            store.addId(me, list, str(item, "id"));
        } else if (!store.removeId(me, list, str(item, "id"))) {
            throw new Store.NotFound(id + " is not a favorite");
        }
    }

    private Reply favoritesList(Map<String, Object> me, String target, int offset, int limit) {
        String t = target == null ? "" : target.toLowerCase(Locale.US);
        List<Map<String, Object>> tracks = store.resolve(store.tracks, ids(me, "favoriteTrackIds"));
        List<Map<String, Object>> artists = store.resolve(store.artists, ids(me, "favoriteArtistIds"));
        List<Map<String, Object>> genres = store.resolve(store.genres, ids(me, "favoriteGenreIds"));
        List<Map<String, Object>> playlists = store.resolve(store.playlists, ids(me, "followedPlaylistIds"));
        Map<String, Object> data = new LinkedHashMap<>();
        int total = 0;
        if (t.isEmpty() || t.contains("track")) {
            data.put("tracks", mapAll(Store.page(tracks, offset, limit), this::track));
            total += tracks.size();
        }
        if (t.isEmpty() || t.contains("artist")) {
            data.put("artists", mapAll(Store.page(artists, offset, limit), this::artist));
            total += artists.size();
        }
        if (t.isEmpty() || t.contains("genre")) {
            data.put("genres", mapAll(Store.page(genres, offset, limit), this::genre));
            total += genres.size();
        }
        if (t.isEmpty() || t.contains("playlist")) {
            data.put("playlists", mapAll(Store.page(playlists, offset, limit), p -> playlist(p, null)));
            total += playlists.size();
        }
        return ok(obj("meta", meta(total, offset, limit), "favorites", obj("data", data)));
    }

    /**
     * /me/bookmarks: the content the member bookmarked (which car and kids mode play), by kind;
     * DELETE /{contentId} takes one off.
     */
    private Reply bookmarks(Call call, Map<String, Object> me, String id, int limit) {
        if ("DELETE".equals(call.method)) {
            if (!store.removeId(me, "bookmarkIds", id)) {
                throw new Store.NotFound("not bookmarked: " + id);
            }
            return noContent();
        }
        List<Object> wanted = ids(me, "bookmarkIds");
        wanted = wanted.subList(0, Math.min(limit, wanted.size()));
        return ok(obj("albums", mapAll(store.resolve(store.albums, wanted), this::album),
                "playlists", mapAll(store.resolve(store.playlists, wanted), p -> playlist(p, null)),
                "tracks", mapAll(store.resolve(store.tracks, wanted), this::track),
                "stations", mapAll(store.resolve(store.stations, wanted), this::station)));
    }

    /**
     * /me/listens: GET the member's plays, newest first, with each play's context (album, playlist
     * or station) in meta.contexts; POST {"id", "contextType", "contextId"} adds a play.
     */
    private Reply history(Call call, Map<String, Object> me, int offset, int limit) {
        if ("POST".equals(call.method)) {
            Map<String, Object> body = call.json();
            String trackId = body.get("id") != null ? body.get("id").toString() : call.param("id");
            Map<String, Object> track = requireOne(store.tracks, trackId, "track");
            String type = body.get("contextType") == null ? "album" : body.get("contextType").toString();
            String contextId = body.get("contextId") == null ? str(track, "albumId") : body.get("contextId").toString();
            switch (type) {
                case "album": requireOne(store.albums, contextId, type); break;
                case "playlist": requireOne(store.playlists, contextId, type); break;
                case "station": requireOne(store.stations, contextId, type); break;
                default: throw new Store.BadRequest("unknown contextType " + type);
            }
            store.addPlay(me, str(track, "id"), type, contextId);
            return noContent();
        }
        List<Map<String, Object>> plays = new ArrayList<>();
        for (Map<String, Object> play : store.history(me)) {
            if (find(store.tracks, str(play, "trackId")) != null) {
                plays.add(play);
            }
        }
        List<Map<String, Object>> page = Store.page(plays, offset, limit);
        List<Object> contexts = new ArrayList<>();
        List<Map<String, Object>> tracks = new ArrayList<>();
        for (Map<String, Object> play : page) {
            Map<String, Object> track = find(store.tracks, str(play, "trackId"));
            tracks.add(track);
            String type = str(play, "contextType");
            Map<String, Object> context = find("playlist".equals(type) ? store.playlists
                    : "station".equals(type) ? store.stations : store.albums, str(play, "contextId"));
            contexts.add(obj("id", str(track, "id"), "contextId", str(play, "contextId"), "contextType", type,
                    "playedAt", str(play, "playedAt"), "context", obj("id", str(play, "contextId"), "type", type,
                            "name", str(context, "name"))));
        }
        return ok(obj("meta", obj("totalCount", plays.size(), "returnedCount", page.size(), "contexts", contexts),
                "tracks", mapAll(tracks, this::track)));
    }

    /** Tracks that a member (or the members someone follows, or everyone) favours or plays. */
    private Reply recommendations(Call call, Map<String, Object> me, String source, int limit) {
        List<Map<String, Object>> from = new ArrayList<>();
        switch (source) {
            case "following":
                from.addAll(store.resolve(store.members, ids(me, "following")));
                break;
            case "listeners":
            case "combined":
                from.addAll(store.members.values());
                from.remove(me);
                break;
            default:
                Map<String, Object> member = find(store.members, source);
                if (member == null) {
                    throw new Store.NotFound("no member " + source);
                }
                from.add(member);
        }
        List<Map<String, Object>> tracks = new ArrayList<>();
        for (Map<String, Object> member : from) {
            List<Object> trackIds = new ArrayList<>(ids(member, "favoriteTrackIds"));
            for (Map<String, Object> play : store.history(member)) {
                trackIds.add(str(play, "trackId"));
            }
            for (Map<String, Object> track : store.resolve(store.tracks, trackIds)) {
                if (!tracks.contains(track)) {
                    tracks.add(track);
                }
            }
        }
        return ok(obj("tracks", mapAll(Store.page(tracks, 0, limit), this::track)));
    }

    /**
     * Tracks to add to a playlist that holds the seed tracks (seeds=, ids): first those by a seed's artist, then those of
     * a seed's genre, then the rest of the catalog; never a seed, a track of exclude= (ids) or one the member declined.
     */
    private Reply trackSuggestions(Call call, Map<String, Object> me, int limit) {
        List<String> seeds = splitIds(call.param("seeds"));
        List<String> left = new ArrayList<>(seeds);
        left.addAll(splitIds(call.param("exclude")));
        for (Object declined : ids(me, "blacklistedTrackIds")) {
            left.add(String.valueOf(declined));
        }
        List<String> artists = new ArrayList<>();
        List<String> genres = new ArrayList<>();
        for (Map<String, Object> seed : store.resolve(store.tracks, new ArrayList<>(seeds))) {
            Map<String, Object> album = find(store.albums, str(seed, "albumId"));
            artists.add(str(album, "artistId"));
            genres.add(str(album, "genreId"));
        }
        List<Map<String, Object>> byArtist = new ArrayList<>();
        List<Map<String, Object>> byGenre = new ArrayList<>();
        List<Map<String, Object>> rest = new ArrayList<>();
        for (Map<String, Object> track : store.tracks.values()) {
            if (left.contains(str(track, "id"))) {
                continue;
            }
            Map<String, Object> album = find(store.albums, str(track, "albumId"));
            (artists.contains(str(album, "artistId")) ? byArtist : genres.contains(str(album, "genreId")) ? byGenre : rest).add(track);
        }
        byArtist.addAll(byGenre);
        byArtist.addAll(rest);
        return ok(obj("tracks", mapAll(Store.page(byArtist, 0, limit), this::track)));
    }

    private static List<String> splitIds(String ids) {
        List<String> split = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.isBlank()) {
                split.add(id.trim());
            }
        }
        return split;
    }

    private Reply tasteProfiles(Call call, Map<String, Object> me, String guid, int limit) {
        if (guid.isEmpty()) {
            List<Object> profiles = new ArrayList<>();
            for (Map<String, Object> member : store.members.values()) {
                if (member != me && profiles.size() < limit) {
                    profiles.add(tasteOverlap(me, member));
                }
            }
            return ok(obj("tasteprofiles", profiles));
        }
        Map<String, Object> other = find(store.members, guid);
        if (other == null) {
            throw new Store.NotFound("no member " + guid);
        }
        return ok(tasteOverlap(me, other));
    }

    /** What two members both favour or play (TasteOverlapResponse), scored by its share of all they do. */
    private Map<String, Object> tasteOverlap(Map<String, Object> me, Map<String, Object> other) {
        java.util.Set<String> mine = new java.util.LinkedHashSet<>(store.playCounts(str(me, "id")).keySet());
        java.util.Set<String> theirs = new java.util.LinkedHashSet<>(store.playCounts(str(other, "id")).keySet());
        java.util.Set<String> union = new java.util.LinkedHashSet<>(mine);
        union.addAll(theirs);
        mine.retainAll(theirs);
        List<Object> tracks = new ArrayList<>();
        List<Object> artists = new ArrayList<>();
        List<Object> genres = new ArrayList<>();
        for (Map<String, Object> track : store.resolve(store.tracks, new ArrayList<>(mine))) {
            tracks.add(str(track, "id"));
            if (!artists.contains(str(track, "artistId"))) {
                artists.add(str(track, "artistId"));
            }
            if (!genres.contains(str(track, "genreId"))) {
                genres.add(str(track, "genreId"));
            }
        }
        int score = union.isEmpty() ? 0 : Math.round(100f * mine.size() / union.size());
        return obj("id", str(other, "id"), "type", "member", "score", score,
                "overlap", obj("artists", artists, "genres", genres, "tracks", tracks), "member", profile(other, me));
    }

    /** A member's charts from their history and favourites: tracks, albums, artists or genres. */
    private Reply charts(Call call, Map<String, Object> member) {
        String type = call.param("type") == null ? "tracks" : call.param("type");
        int limit = call.intParam("limit", DEFAULT_LIMIT);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> play : store.playCounts(str(member, "id")).entrySet()) {
            Map<String, Object> track = find(store.tracks, play.getKey());
            if (track == null) {
                continue;
            }
            String key;
            switch (type) {
                case "tracks": key = str(track, "id"); break;
                case "albums": key = str(track, "albumId"); break;
                case "artists": key = str(track, "artistId"); break;
                case "genres": key = str(track, "genreId"); break;
                default: throw new Store.BadRequest("unknown chart type " + type);
            }
            counts.merge(key, play.getValue(), Integer::sum);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        ranked = Store.page(ranked, 0, limit);
        List<Object> items = new ArrayList<>();
        List<Object> playCount = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ranked) {
            playCount.add(obj("id", entry.getKey(), "playCount", entry.getValue()));
            switch (type) {
                case "tracks": items.add(track(find(store.tracks, entry.getKey()))); break;
                case "albums": items.add(album(find(store.albums, entry.getKey()))); break;
                case "artists": items.add(artist(find(store.artists, entry.getKey()))); break;
                default: items.add(genre(find(store.genres, entry.getKey())));
            }
        }
        Map<String, Object> charts = obj(type, items, "playCount", playCount);
        return ok(obj("meta", obj("offset", 0, "limit", limit, "range", call.param("range") == null ? "month" : call.param("range")),
                "charts", charts));
    }

    // ---- lists

    private interface Shape {
        Object of(Map<String, Object> item);
    }

    private static List<Object> mapAll(Collection<Map<String, Object>> items, Shape shape) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            out.add(shape.of(item));
        }
        return out;
    }

    private Reply list(String name, Collection<Map<String, Object>> all, Shape shape, int offset, int limit) {
        List<Map<String, Object>> items = new ArrayList<>(all);
        return ok(obj(name, mapAll(Store.page(items, offset, limit), shape), "meta", meta(items.size(), offset, limit)));
    }

    private Reply playlists(List<Map<String, Object>> all, int offset, int limit, String include) {
        return ok(obj("playlists", mapAll(Store.page(all, offset, limit), p -> playlist(p, include)),
                "meta", meta(all.size(), offset, limit)));
    }

    /** Paging facts under the names the response types read (ResponseMetaData, Tracks.Meta, ...). */
    private static Map<String, Object> meta(int total, int offset, int limit) {
        int returned = Math.max(0, Math.min(limit, total - offset));
        String next = offset + returned < total ? "offset=" + (offset + returned) + "&limit=" + limit : null;
        return obj("totalCount", total, "returnedCount", returned, "available", total,
                "total", total, "offset", offset, "limit", limit,
                "query", obj("offset", offset, "limit", limit, "next", next));
    }

    /** All items with the comma-separated ids; any unknown id is a 404. */
    private List<Map<String, Object>> lookup(Map<String, Map<String, Object>> table, String ids, String what) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            out.add(requireOne(table, id, what));
        }
        return out;
    }

    private static Map<String, Object> requireOne(Map<String, Map<String, Object>> table, String id, String what) {
        Map<String, Object> item = find(table, id);
        if (item == null) {
            throw new Store.NotFound("no " + what + " " + id);
        }
        return item;
    }

    /** Editorial and public playlists are visible to all; a private one to its owner alone. */
    private static boolean visible(Map<String, Object> playlist, Map<String, Object> viewer) {
        return !playlist.containsKey("ownerId") || "public".equals(str(playlist, "privacy"))
                || (viewer != null && str(playlist, "ownerId").equalsIgnoreCase(str(viewer, "id")));
    }

    /** Sorts by PlaylistSortType's names: modified_date (newest first, the default), alpha_asc, alpha_desc. */
    private static List<Map<String, Object>> sortPlaylists(List<Map<String, Object>> all, String sort) {
        switch (sort == null ? "modified_date" : sort.toLowerCase(Locale.US)) {
            case "alpha_asc": all.sort((a, b) -> str(a, "name").compareToIgnoreCase(str(b, "name"))); break;
            case "alpha_desc": all.sort((a, b) -> str(b, "name").compareToIgnoreCase(str(a, "name"))); break;
            case "modified_date": case "date_modified": all.sort((a, b) -> str(b, "modified").compareTo(str(a, "modified"))); break;
            default: throw new Store.BadRequest("unknown sort " + sort);
        }
        return all;
    }

    private List<Map<String, Object>> taggedPlaylists(String tagId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> playlist : store.playlists.values()) {
            boolean visible = !playlist.containsKey("ownerId") || "public".equals(str(playlist, "privacy"));
            if (visible && hasId(playlist, "tagIds", tagId)) {
                out.add(playlist);
            }
        }
        return out;
    }

    private static boolean hasId(Map<String, Object> item, String list, String id) {
        return ids(item, list).stream().anyMatch(x -> String.valueOf(x).equalsIgnoreCase(id));
    }

    private int followerCount(Map<String, Object> playlist) {
        int count = 0;
        for (Map<String, Object> member : store.members.values()) {
            if (hasId(member, "followedPlaylistIds", str(playlist, "id"))) {
                count++;
            }
        }
        return count;
    }

    private static String now() {
        return Store.now();
    }

    // ---- shapes

    private String href(String kind, String id) {
        return base + "/v2.2/" + kind + "/" + id;
    }

    private Map<String, Object> link(String kind, List<?> ids, List<?> names) {
        Map<String, Object> link = obj("ids", ids, "type", kind, "href", base + "/v2.2/" + kind + "/" + join(ids));
        if (names != null) {
            link.put("names", names);
        }
        return link;
    }

    private static String join(List<?> ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    String imageUrl(String kind, String id, int size) {
        return base + "/imageserver/v2/" + kind + "/" + id + "/images/" + size + "x" + size + ".png";
    }

    /** An own picture sent in the multipart part: its owner's {part}Version counts up; the answer is the image of that version. */
    private Reply uploadedImage(Call call, Map<String, Object> owner, String part, String kind, int size) {
        if (!"POST".equals(call.method) || call.files.getOrDefault(part, 0) <= 2) {
            throw new Store.BadRequest("an image is expected in the part named " + part);
        }
        owner.put(part + "Version", num(owner, part + "Version") + 1);
        Map<String, Object> image = image(kind, str(owner, "id"), size);
        image.put("version", String.valueOf(num(owner, part + "Version")));
        image.put("isDefault", false);
        return ok(image);
    }

    /** A GIF of the Giphy stand-in: its still and animated images are this server's images of its size. */
    static Map<String, Object> gif(String base, Map<String, Object> gif) {
        String image = base + "/images/giphy/" + gif.get("id") + "/" + Store.num(gif, "width") + "x" + Store.num(gif, "height");
        return obj("id", gif.get("id"), "title", gif.get("name"), "width", gif.get("width"), "height", gif.get("height"),
                "still", image + ".png", "animated", image + ".gif");
    }

    private Map<String, Object> image(String kind, String id, int size) {
        return obj("id", "img." + id, "contentId", id, "url", imageUrl(kind, id, size), "imageType", "default",
                "version", "1", "isDefault", true, "width", size, "height", size);
    }

    private String audioUrl(Map<String, Object> track) {
        return base + "/audio/" + str(track, "id") + ".wav";
    }

    private static Map<String, Object> format() {
        return obj("type", "WAV", "name", "WAV", "bitrate", 128, "sampleRate", Media.SAMPLE_RATE, "bitDepth", 16);
    }

    Map<String, Object> genre(Map<String, Object> genre) {
        String id = str(genre, "id");
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> each : store.genres.values()) {
            if (str(each, "parentId").equalsIgnoreCase(id)) {
                children.add(str(each, "id"));
            }
        }
        String parent = str(genre, "parentId");
        return obj("type", "genre", "id", id, "name", str(genre, "name"), "href", href("genres", id),
                "shortcut", str(genre, "name").toLowerCase(Locale.US).replace(' ', '-'),
                "description", str(genre, "description"),
                "links", obj("childGenres", link("genres", children, null),
                        "parentGenres", link("genres", parent.isEmpty() ? List.of() : List.of(parent), null),
                        "images", obj("href", imageUrl("genres", id, 300))));
    }

    Map<String, Object> artist(Map<String, Object> artist) {
        String id = str(artist, "id");
        List<Object> main = new ArrayList<>();
        List<Object> singles = new ArrayList<>();
        for (Map<String, Object> album : store.albumsOfArtist(id)) {
            ("SINGLE".equals(str(album, "type")) ? singles : main).add(str(album, "id"));
        }
        List<Object> albumIds = new ArrayList<>(main);
        albumIds.addAll(singles);
        Map<String, Object> genre = find(store.genres, str(artist, "genreId"));
        return obj("type", "artist", "id", id, "name", str(artist, "name"), "href", href("artists", id),
                "shortcut", str(artist, "name").toLowerCase(Locale.US).replace(' ', '-'), "amg", "",
                "blurbs", List.of(str(artist, "bio")), "bios", List.of(bio(artist)),
                "albumGroups", obj("main", main, "singlesAndEPs", singles, "compilations", List.of(), "others", List.of()),
                "genresWithNames", obj(str(genre, "id"), str(genre, "name")),
                "links", obj("albums", link("albums", albumIds, null), "albumsMain", link("albums", main, null),
                        "albumsSinglesAndEPs", link("albums", singles, null),
                        "genres", link("genres", List.of(str(genre, "id")), List.of(str(genre, "name"))),
                        "images", obj("href", imageUrl("artists", id, 356)),
                        "topTracks", obj("href", href("artists", id) + "/tracks/top")),
                "images", List.of(obj("url", imageUrl("artists", id, 356), "width", 356, "height", 356)));
    }

    private static Map<String, Object> bio(Map<String, Object> artist) {
        return obj("title", str(artist, "name"), "author", "Catalog staff", "publishDate", "2024-01-01T00:00:00.000Z",
                "bio", str(artist, "bio"));
    }

    Map<String, Object> album(Map<String, Object> album) {
        String id = str(album, "id");
        Map<String, Object> artist = find(store.artists, str(album, "artistId"));
        Map<String, Object> genre = find(store.genres, str(album, "genreId"));
        List<Map<String, Object>> tracks = store.tracksOfAlbum(id);
        boolean explicit = tracks.stream().anyMatch(t -> Boolean.TRUE.equals(t.get("explicit")));
        String released = str(album, "released") + "T00:00:00.000Z";
        return obj("type", "album", "id", id, "name", str(album, "name"), "href", href("albums", id),
                "shortcut", str(album, "name").toLowerCase(Locale.US).replace(' ', '-'),
                "artistName", str(artist, "name"), "artist", obj("id", str(artist, "id"), "name", str(artist, "name")),
                "trackCount", tracks.size(), "discCount", 1, "isStreamable", true, "isExplicit", explicit,
                "isAvailableInHiRes", false, "isSingle", "SINGLE".equals(str(album, "type")),
                "albumType", str(album, "type"), "label", str(album, "label"),
                "copyright", "(P) " + str(album, "released").substring(0, 4) + " " + str(album, "label"),
                "upc", "0000000" + id.replaceAll("\\D", ""), "released", released, "originallyReleased", released,
                "accountPartner", str(album, "label"), "tags", List.of(),
                "contributingArtists", obj("primaryArtist", str(artist, "id")),
                "discographies", obj("main", List.of(id)),
                "images", List.of(obj("url", imageUrl("albums", id, 500), "width", 500, "height", 500)),
                "links", obj("artists", link("artists", List.of(str(artist, "id")), List.of(str(artist, "name"))),
                        "genres", link("genres", List.of(str(genre, "id")), List.of(str(genre, "name"))),
                        "tracks", obj("href", href("albums", id) + "/tracks"),
                        "images", obj("href", imageUrl("albums", id, 500))));
    }

    Map<String, Object> track(Map<String, Object> track) {
        String id = str(track, "id");
        Map<String, Object> album = find(store.albums, str(track, "albumId"));
        Map<String, Object> artist = find(store.artists, str(track, "artistId"));
        Map<String, Object> genre = find(store.genres, str(track, "genreId"));
        boolean explicit = Boolean.TRUE.equals(track.get("explicit"));
        return obj("type", "track", "id", id, "name", str(track, "name"), "href", href("tracks", id),
                "shortcut", str(track, "name").toLowerCase(Locale.US).replace(' ', '-'),
                "index", num(track, "index"), "disc", 1, "isrc", "ZZ0000" + id.replaceAll("\\D", ""),
                "playbackSeconds", num(track, "seconds"), "isExplicit", explicit, "explicit", explicit,
                "isStreamable", !Boolean.FALSE.equals(track.get("streamable")), "isAvailableInHiRes", false, "previewURL", audioUrl(track),
                "albumId", str(album, "id"), "albumName", str(album, "name"),
                "artistId", str(artist, "id"), "artistName", str(artist, "name"), "blurbs", List.of(),
                "contributors", obj("primaryArtist", str(artist, "id")),
                "formats", List.of(format()), "losslessFormats", List.of(),
                "links", obj("albums", link("albums", List.of(str(album, "id")), List.of(str(album, "name"))),
                        "artists", link("artists", List.of(str(artist, "id")), List.of(str(artist, "name"))),
                        "genres", link("genres", List.of(str(genre, "id")), List.of(str(genre, "name"))),
                        "tags", link("tags", List.of(), null)));
    }

    Map<String, Object> playlist(Map<String, Object> playlist, String include) {
        String id = str(playlist, "id");
        List<Map<String, Object>> tracks = store.resolve(store.tracks, ids(playlist, "trackIds"));
        List<Map<String, Object>> sampleArtists = new ArrayList<>();
        for (Map<String, Object> track : tracks) {
            Map<String, Object> artist = find(store.artists, str(track, "artistId"));
            if (artist != null && !sampleArtists.contains(artist) && sampleArtists.size() < 4) {
                sampleArtists.add(artist);
            }
        }
        Map<String, Object> owner = find(store.members, str(playlist, "ownerId"));
        String privacy = playlist.containsKey("ownerId") ? str(playlist, "privacy") : "public";
        Map<String, Object> linked = obj("members", owner == null ? List.of() : List.of(profile(owner, null)),
                "artists", mapAll(sampleArtists, this::artist));
        if (include != null && include.contains("tracks")) {
            linked.put("tracks", mapAll(tracks, this::track));
        }
        String modified = playlist.get("modified") == null ? "2024-01-01T00:00:00.000Z" : str(playlist, "modified");
        return obj("type", "playlist", "id", id, "name", str(playlist, "name"), "href", href("playlists", id),
                "description", str(playlist, "description"), "trackCount", tracks.size(),
                "numberOfTracks", tracks.size(), "favoriteCount", followerCount(playlist),
                "created", playlist.get("created") == null ? modified : str(playlist, "created"),
                "modified", modified, "privacy", privacy, "giphyId", str(playlist, "giphyId"), "imageVersion", str(playlist, "imageVersion"),
                "giphy", find(store.gifs, str(playlist, "giphyId")) == null ? null : gif(base, find(store.gifs, str(playlist, "giphyId"))),
                "images", List.of(obj("id", "img." + id, "imageType", "default", "isDefault", true,
                        "url", imageUrl("playlists", id, 500), "version", modified)),
                "tags", mapAll(store.resolve(store.tags, ids(playlist, "tagIds")), this::tag),
                "sampleArtists", mapAll(sampleArtists, a -> obj("id", str(a, "id"), "name", str(a, "name"))),
                "links", obj("tags", link("tags", ids(playlist, "tagIds"), null),
                        "members", link("members", owner == null ? List.of() : List.of(str(owner, "id")), null),
                        "tracks", obj("href", href("playlists", id) + "/tracks"),
                        "sampleArtists", obj("artists", mapAll(sampleArtists, this::artist))),
                "linked", linked);
    }

    Map<String, Object> tag(Map<String, Object> tag) {
        Map<String, Object> genre = find(store.genres, str(tag, "genreId"));
        Map<String, Object> out = obj("id", str(tag, "id"), "name", str(tag, "name"), "type", "tag");
        if (genre != null) {
            out.put("genres", List.of(obj("id", str(genre, "id"), "name", str(genre, "name"))));
        }
        return out;
    }

    Map<String, Object> station(Map<String, Object> station) {
        String id = str(station, "id");
        List<String> names = new ArrayList<>();
        for (Map<String, Object> artist : store.resolve(store.artists, ids(station, "artistIds"))) {
            names.add(str(artist, "name"));
        }
        return obj("type", "station", "id", id, "name", str(station, "name"), "href", href("stations", id),
                "subType", str(station, "type"), "summary", str(station, "description"),
                "description", str(station, "description"), "artists", String.join(", ", names),
                "author", "Catalog staff", "mode", str(station, "mode"),
                "links", obj("largeImage", obj("href", imageUrl("stations", id, 500)),
                        "mediumImage", obj("href", imageUrl("stations", id, 200)),
                        "genres", link("genres", List.of(str(station, "genreId")), null)));
    }

    Map<String, Object> post(Map<String, Object> post) {
        String id = str(post, "id");
        Map<String, Object> playlist = find(store.playlists, str(post, "playlistId"));
        Map<String, Object> genre = find(store.genres, str(post, "genreId"));
        return obj("type", "post", "id", id, "postId", id, "name", str(post, "name"), "title", str(post, "name"),
                "href", href("posts", id), "summary", str(post, "summary"), "subtitle", str(post, "summary"),
                "description", str(post, "body"), "body", str(post, "body"),
                "postType", str(post, "postType"), "assetType", str(post, "assetType"), "contentId", str(post, "contentId"),
                "date", str(post, "date"), "publishDate", str(post, "date"), "created", str(post, "date"),
                "pinned", Boolean.TRUE.equals(post.get("featured")), "url", base + "/posts/" + id,
                "imageUrl", imageUrl("posts", id, 600), "thumbnailUrl", imageUrl("posts", id, 200),
                "labels", ids(post, "albumIds"), "people", ids(post, "people"), "credits", List.of("Catalog staff"), "author", "Catalog staff",
                "genres", genre == null ? List.of() : List.of(str(genre, "name")), "keywords", List.of(),
                "tags", List.of(), "channels", ids(post, "channels"),
                "images", List.of(obj("url", imageUrl("posts", id, 600), "width", 600, "height", 600)),
                "links", obj("genres", link("genres", List.of(str(post, "genreId")), null),
                        "albums", link("albums", ids(post, "albumIds"), null),
                        "playlists", link("playlists", playlist == null ? List.of() : List.of(str(playlist, "id")), null)));
    }

    Map<String, Object> profile(Map<String, Object> member, Map<String, Object> viewer) {
        String id = str(member, "id");
        int stations = ids(Store.map(member, "library"), "stationIds").size();
        boolean followee = viewer != null && hasId(viewer, "following", id);
        return obj("id", id, "type", "member", "screenName", str(member, "screenName"), "realName", str(member, "realName"),
                "bio", str(member, "bio"), "location", str(member, "location"), "gender", str(member, "gender"),
                "visibility", str(member, "visibility"), "role", "member",
                "avatar", imageUrl("members", id, 200), "avatarId", "img." + id,
                "avatarVersion", num(member, "avatarVersion"), "defaultAvatar", false,
                "followingCount", ids(member, "following").size(), "followerCount", followers(member).size(),
                "isFollowee", followee, "radioCount", stations, "stationsCount", stations);
    }
}
