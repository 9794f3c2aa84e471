package common;

import android.content.Context;

import com.google.gson.JsonElement;
import com.torraria.service.network.types.FavoriteContentBody;
import com.torraria.service.network.types.PlaylistSortType;
import com.torraria.service.network.types.PlaylistVisibility;
import com.torraria.service.network.types.PlaylistVisibilityBody;
import com.torraria.service.network.types.TasteOverlapResponse;
import com.torraria.service.network.types.TimeRange;
import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.content.ContentGenre;
import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;
import com.zentevio.napi.NapiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The member side of the data: the member's own, followed and other members' playlists, the
 * members' charts and taste overlaps, fetched through the {@link NapiClient}.
 */
public class DataManager {

    private static DataManager instance;

    private final NapiClient napi;

    protected DataManager(NapiClient napi) {
        this.napi = napi;
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager(NapiClient.getInstance());
        }
        return instance;
    }

    /** The app's own store on the device (queue, kept tracks, saved playlists). */
    public com.zentevio.database.Database getStorage() {
        return com.zentevio.util.dependencies.DependenciesManager.get().getDatabase();
    }

    private static String path(String path, Object... query) {
        return NapiClient.path(path, query);
    }

    /** The playlists of an answer as details (Playlist), with the total its meta names. */
    private PageResult<Playlist> playlistPage(JsonElement answer) {
        List<Playlist> playlists = new ArrayList<>();
        for (Playlist2 playlist : napi.playlists(answer)) {
            playlists.add((Playlist) playlist);
        }
        return new PageResult<>(playlists, NapiClient.totalCount(answer, playlists.size()));
    }

    // playlists

    public void fetchMyPlaylists(int offset, int limit, PlaylistSortType sort, LoadCallback<PageResult<Playlist>> callback) {
        napi.get(path("/me/library/playlists", "limit", limit, "offset", offset, "sort", sort.name),
                this::playlistPage, callback);
    }

    /** A member's public playlists. */
    public void fetchUserPlaylists(Context context, String guid, int offset, int limit, PlaylistSortType sort,
                                   LoadCallback<PageResult<Playlist>> callback) {
        napi.get(path("/members/" + guid + "/library/playlists", "limit", limit, "offset", offset, "sort", sort.name),
                this::playlistPage, callback);
    }

    /** The playlists a member follows; hash is the checksum of the member's id that the service asks for. */
    public void fetchFollowedPlaylists(String guid, String hash, int offset, int limit, PlaylistSortType sort,
                                       LoadCallback<PageResult<Playlist>> callback) {
        napi.get(path("/members/" + guid + "/favorites/playlists", "limit", limit, "offset", offset,
                "sort", sort == null ? null : sort.name, "hash", hash), this::playlistPage, callback);
    }

    public void fetchPlaylistsByIds(List<String> ids, LoadCallback<PageResult<Playlist>> callback) {
        napi.get("/playlists/" + android.text.TextUtils.join(",", ids), this::playlistPage, callback);
    }

    /** A playlist with its tracks. */
    public void fetchPlaylistDetails(String playlistId, LoadCallback<Playlist> callback) {
        napi.get("/playlists/" + playlistId, answer -> {
            List<Playlist2> playlists = napi.playlists(answer);
            if (playlists.isEmpty()) {
                throw new java.io.IOException("no playlist " + playlistId);
            }
            Playlist playlist = (Playlist) playlists.get(0);
            playlist.setTracks(napi.tracks(napi.fetch("GET", "/playlists/" + playlistId + "/tracks", null)));
            if (AppConfig.isSignedIn()) {
                // Whether the member follows it: the favorites' status of its id.
                JsonElement status = napi.fetch("GET", path("/me/favorites/status", "ids", playlistId), null);
                for (JsonElement each : status.getAsJsonObject().getAsJsonArray("status")) {
                    playlist.setFollowed(each.getAsJsonObject().get("favorite").getAsBoolean());
                }
            }
            return playlist;
        }, callback);
    }

    public void setPlaylistVisibility(Context context, String playlistId, PlaylistVisibility visibility,
                                      LoadCallback<Boolean> callback) {
        napi.load("PUT", "/me/library/playlists/" + playlistId + "/privacy",
                PlaylistVisibilityBody.fromPlaylistVisibility(visibility), answer -> visibility.isVisible, callback);
    }

    public void setVisibility(Context context, String playlistId, PlaylistVisibility visibility,
                              LoadCallback<Boolean> callback) {
        setPlaylistVisibility(context, playlistId, visibility, callback);
    }

    /** Replaces the member's playlist's tracks with the tracks of the ids, in their order. */
    public void updatePlaylist(String playlistId, List<String> trackIds, com.zentevio.net.NetworkCallback<Object> callback) {
        napi.load("PUT", "/me/library/playlists/" + playlistId,
                com.torraria.service.network.types.PlaylistBody.createForTracksUpdate(null, trackIds, null),
                answer -> Boolean.TRUE, callback);
    }

    /** Follows a playlist; ownerId names the member it came from. */
    public void follow(Context context, String playlistId, String ownerId, LoadCallback<Boolean> callback) {
        napi.load("POST", path("/me/favorites", "client", "android"), new FavoriteContentBody(playlistId, ownerId),
                answer -> Boolean.TRUE, callback);
    }

    public void unfollow(String playlistId, LoadCallback<Boolean> callback) {
        napi.load("DELETE", "/me/favorites/" + playlistId, null, answer -> Boolean.FALSE, callback);
    }

    // charts and taste

    private String chart(String guid, String type, int limit, TimeRange range) {
        return path("/members/" + guid + "/charts", "type", type, "limit", limit, "range", range);
    }

    private static JsonElement charts(JsonElement answer) {
        return answer.isJsonObject() && answer.getAsJsonObject().has("charts") ? answer.getAsJsonObject().get("charts") : answer;
    }

    public void fetchTrackChart(Context context, String guid, int limit, TimeRange range,
                                LoadCallback<PageResult<Track>> callback) {
        napi.get(chart(guid, "tracks", limit, range), answer -> new PageResult<>(napi.tracks(charts(answer))), callback);
    }

    public void fetchAlbumChart(Context context, String guid, int limit, TimeRange range,
                                LoadCallback<PageResult<Album>> callback) {
        napi.get(chart(guid, "albums", limit, range), answer -> new PageResult<>(napi.albums(charts(answer))), callback);
    }

    public void fetchArtistChart(Context context, String guid, int limit, TimeRange range,
                                 LoadCallback<PageResult<Artist>> callback) {
        napi.get(chart(guid, "artists", limit, range), answer -> new PageResult<>(napi.artists(charts(answer))), callback);
    }

    public void loadTopGenres(Context context, String guid, int limit, TimeRange range,
                              LoadCallback<List<ContentGenre>> callback) {
        napi.get(chart(guid, "genres", limit, range), answer -> napi.genres(charts(answer)), callback);
    }

    /** How much of the signed-in member's taste the other member shares. */
    public void requestOverlap(String guid, LoadCallback<TasteOverlapResponse> callback) {
        napi.get("/me/tasteprofiles/" + guid, answer -> napi.object(answer, TasteOverlapResponse.class), callback);
    }

    /** The members' profiles (NAPI). */
    public static com.zentevio.napi.ProfileService getProfileService() {
        return com.zentevio.napi.ServiceRegistry.getProfileService();
    }

    // members: followers, following, follow states

    private ProfilePageResult<com.zentevio.profile.Profile> profilePage(JsonElement answer) {
        List<com.zentevio.profile.Profile> profiles = new ArrayList<>();
        for (com.torraria.service.network.types.user.ProfileMetadata member
                : napi.list(answer, "members", com.torraria.service.network.types.user.ProfileMetadata.class)) {
            profiles.add(new com.zentevio.profile.Profile(member));
        }
        return new ProfilePageResult<>(profiles, NapiClient.totalCount(answer, profiles.size()));
    }

    /** The members who follow the member guid, count of them from offset. */
    public void fetchFollowers(Context context, String guid, int offset, int count,
                               LoadCallback<ProfilePageResult<com.zentevio.profile.Profile>> callback) {
        napi.get(path("/members/" + guid + "/followers", "limit", count, "offset", offset), this::profilePage, callback);
    }

    /** The members whom the member guid follows, count of them from offset. */
    public void fetchFollowing(Context context, String guid, int offset, int count,
                               LoadCallback<ProfilePageResult<com.zentevio.profile.Profile>> callback) {
        napi.get(path("/members/" + guid + "/following", "limit", count, "offset", offset), this::profilePage, callback);
    }

    /** Marks each profile as followed or not by the signed-in member; answers true once marked. */
    public void loadFollowStates(List<com.zentevio.profile.Profile> profiles, LoadCallback<Boolean> callback) {
        List<String> ids = new ArrayList<>();
        for (com.zentevio.profile.Profile profile : profiles) {
            ids.add(profile.getGuid());
        }
        napi.get("/me/following/" + android.text.TextUtils.join(",", ids), answer -> {
            java.util.Set<String> followed = new java.util.HashSet<>();
            for (JsonElement id : answer.getAsJsonObject().getAsJsonArray("members")) {
                followed.add(id.getAsString().toLowerCase(java.util.Locale.ROOT));
            }
            for (com.zentevio.profile.Profile profile : profiles) {
                profile.profileMetadata.isFollowee = followed.contains(profile.getGuid().toLowerCase(java.util.Locale.ROOT));
            }
            return Boolean.TRUE;
        }, callback);
    }

    /** Follows (or unfollows) the member guid; answers the new follow state. */
    public void setFollowing(String guid, boolean follow, LoadCallback<Boolean> callback) {
        if (follow) {
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            com.google.gson.JsonArray members = new com.google.gson.JsonArray();
            members.add(guid);
            body.add("members", members);
            napi.load("POST", "/me/following", body, answer -> Boolean.TRUE, callback);
        } else {
            napi.load("DELETE", "/me/following/" + guid, null, answer -> Boolean.FALSE, callback);
        }
    }

    /** A member's friends (the members they follow). */
    public static ProfileRepository getProfileRepository() {
        return new ProfileRepository();
    }

    /** The members' charts: this manager's chart loads. */
    public static DataManager getChartsRepository() {
        return getInstance();
    }

    /** A member's public and followed playlists. */
    public static PlaylistRepository getPlaylistRepository() {
        return new PlaylistRepository();
    }

    /** The playlists' manager: this manager's playlist loads. */
    public static DataManager getPlaylistManager() {
        return getInstance();
    }

    /** The members who follow the playlist (its fans), count of them from offset. */
    public void fetchPlaylistFollowers(String playlistId, int offset, int count,
                                       LoadCallback<ProfilePageResult<com.zentevio.profile.Profile>> callback) {
        napi.get(path("/me/favorites/" + playlistId + "/members", "limit", count, "offset", offset), this::profilePage, callback);
    }

    /** Members whose screen name or real name holds the text. */
    public void searchProfiles(String text, LoadCallback<List<com.zentevio.profile.Profile>> callback) {
        napi.get(path("/me/search/members", "q", text), answer -> profilePage(answer).getItems(), callback);
    }

    /** The member's recommendations (taste overlaps, trending tracks, the listener network). */
    public static com.zentevio.napi.RecommendationsService getTasteService() {
        return com.zentevio.napi.ServiceRegistry.getRecommendationsService();
    }

    /** The listener network's tracks: the member's recommendations. */
    public static com.zentevio.napi.RecommendationsService getListenerNetworkService() {
        return getTasteService();
    }
}
