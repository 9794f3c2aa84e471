package o;

import com.zentevio.content.Playlist;
import com.zentevio.playlist.memberplaylists.MemberPlaylistListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.LoadCallback;
import common.PageResult;

/**
 * The details of a page of a member's playlists: each playlist of the page is handed on in its
 * detailed form, in the page's order (one the details lack stays as the page had it).
 */
public class PlaylistDetailsCallback extends LoadCallback<PageResult<Playlist>> {

    private final MemberPlaylistListActivity.PlaylistCallback page;
    private final List<Playlist> playlists;

    public PlaylistDetailsCallback(MemberPlaylistListActivity.PlaylistCallback page, List<Playlist> playlists) {
        this.page = page;
        this.playlists = playlists;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(PageResult<Playlist> details) {
        Map<String, Playlist> byId = new HashMap<>();
        for (Playlist detailed : details.getItems()) {
            byId.put(detailed.getId(), detailed);
        }
        List<Playlist> result = new ArrayList<>();
        for (Playlist playlist : playlists) {
            Playlist detailed = byId.get(playlist.getId());
            result.add(detailed != null ? detailed : playlist);
        }
        int offset = MemberPlaylistListActivity.PlaylistCallback.offsetOf(page);
        MemberPlaylistListActivity.PlaylistCallback.callbackOf(page).onSuccess(new PageResult<>(result, offset + result.size()));
    }

    @Override
    public void onError(Exception error) {
        MemberPlaylistListActivity.PlaylistCallback.callbackOf(page).onError(error);
    }
}
