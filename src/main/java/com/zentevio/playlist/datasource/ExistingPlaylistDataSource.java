/*
 * Reads and writes one playlist by its id. load fetches the playlist's details through DataManager
 * and hands the listener a copy of its track list. save sends the whole edited list as track ids
 * in one update call, together with the name given at construction. Both results come back only
 * through listener callbacks, and neither failure passes on the error.
 */
package com.zentevio.playlist.datasource;

import com.torraria.service.network.api.NapiAuthorizedApi;
import com.torraria.service.network.types.PlaylistBody;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;

import java.util.ArrayList;
import java.util.List;

import common.DataManager;
import common.LoadCallback;
import o.ApiCall;

/** A member's playlist on the service: its tracks are read from it and the edited list written back. */
public class ExistingPlaylistDataSource implements PlaylistDataSource {

    /**
     * Both fields are Strings, so the source can be serialized when it is handed over as an intent
     * extra.
     */
    private final String playlistId;
    private final String playlistName;

    public ExistingPlaylistDataSource(String playlistId, String playlistName) {
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    @Override
    public String getTitle() {
        return playlistName;
    }

    @Override
    public void load(final PlaylistLoadListener listener) {
        DataManager.getInstance().fetchPlaylistDetails(playlistId, new LoadCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist playlist) {
                // Copied so that the editor reorders and removes tracks in its own list, not in
                // the list getTracks returned.
                listener.onTracksLoaded(new ArrayList<>(playlist.getTracks()));
            }

            @Override
            public void onFailure(Exception error) {
                listener.onLoadFailed();
            }
        });
    }

    @Override
    public void save(List<Track> tracks, final PlaylistSaveListener listener) {
        // The body carries the stored name and the ids in list order, so the playlist takes the
        // editor's order; tracks [A, B] send ids [A, B].
        ApiCall.create(NapiAuthorizedApi.class).updatePlaylist(playlistId,
                PlaylistBody.createForNewPlaylist(playlistName, null, ContentItem.toIds(tracks), null))
                .enqueue(new NetworkCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The response body is not read; only success or failure matters.
                        listener.onSaved();
                    }

                    @Override
                    public void onError(Exception error) {
                        listener.onSaveFailed();
                    }
                });
    }
}
