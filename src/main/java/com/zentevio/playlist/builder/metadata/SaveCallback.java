/*
 * Drives the steps after the metadata update succeeds. The cover is uploaded, deleted or kept as
 * it was, then continueSave writes a local copy for downloaded playlists, and completeSave applies
 * the final state. ImageUploadCallback, SaveRetryCallback and LocalSaveCallback each call back
 * into continueSave or completeSave, and every path ends in onSaveFinished.
 */
package com.zentevio.playlist.builder.metadata;

import com.torraria.service.network.types.PlaylistVisibility;
import com.prirara.torraria.R;
import com.zentevio.content.Playlist2;
import com.zentevio.napi.CachedPlaylistService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.PlaylistEvents;
import com.zentevio.util.UiUtils;

class SaveCallback implements NetworkCallback<Boolean> {
    final AbstractPlaylistMetadataActivity activity;
    final CachedPlaylistService playlistService;
    final Playlist2 playlist;
    final boolean storeLocally;
    final String playlistName;
    final PlaylistVisibility visibility;

    SaveCallback(AbstractPlaylistMetadataActivity activity, CachedPlaylistService playlistService, Playlist2 playlist, boolean storeLocally, String playlistName, PlaylistVisibility visibility) {
        this.activity = activity;
        this.playlistService = playlistService;
        this.playlist = playlist;
        this.storeLocally = storeLocally;
        this.playlistName = playlistName;
        this.visibility = visibility;
    }


    @Override
    public void onSuccess(Boolean success) {
        handleSaveResult(success);
    }

    /**
     * The Boolean result is not read. A picked bitmap wins over a cleared image; with neither, the
     * existing cover id and version from the activity are kept.
     */
    public void handleSaveResult(Boolean success) {
        if (activity.hasPickedImage) {
            playlistService.uploadPlaylistImage(playlist.getId(), activity.playlistCoverImageView.getImageBitmap(), new ImageUploadCallback(this));
        } else if (activity.imageCleared) {
            playlist.setImageId((String) null);
            playlist.setImageVersion(null);
            playlistService.deletePlaylistImage(playlist.getId(), new SaveRetryCallback(this));
        } else {
            playlist.setImageId(activity.coverImageId);
            playlist.setImageVersion(activity.coverImageVersion);
            continueSave();
        }
    }

    /**
     * A local copy is written only when the playlist was downloaded at save time.
     */
    final void continueSave() {
        if (!storeLocally) {
            completeSave();
        } else {
            activity.storePlaylistLocally(activity.playlistId, playlistName, visibility, new LocalSaveCallback(this));
        }
    }

    @Override
    public void onError(Exception exception) {
        // A failed metadata update re-enables the form and shows a toast; nothing is retried.
        activity.onSaveFinished();
        UiUtils.showToast(activity, R.string.playlist_metadata_save_playlist_error);
    }

    /**
     * Recapturing the baseline here makes the saved form count as unchanged before the subclass
     * and other listeners are told of the edit.
     */
    final void completeSave() {
        activity.onSaveFinished();
        playlist.setName(playlistName);
        playlist.setVisibility(visibility);
        playlist.setGif(activity.selectedGif);
        activity.captureOriginalState();
        activity.onPlaylistEdited(playlist);
        PlaylistEvents.notifyPlaylistEdited(playlist);
    }
}
