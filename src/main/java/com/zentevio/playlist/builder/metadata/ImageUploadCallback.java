/*
 * Handles the cover upload that SaveCallback starts for a picked bitmap: success writes the
 * server's image id and version onto the playlist and resumes the save chain, while failure ends
 * it with a toast.
 */
package com.zentevio.playlist.builder.metadata;

import com.torraria.service.network.NapiCallback;
import com.torraria.service.network.types.ImageResponse;
import com.torraria.service.network.types.error.NapiError;
import com.prirara.torraria.R;
import com.zentevio.util.UiUtils;

class ImageUploadCallback implements NapiCallback<ImageResponse, NapiError> {

    final SaveCallback owner;

    ImageUploadCallback(SaveCallback saveCallback) {
        owner = saveCallback;
    }

    @Override
    public void success(ImageResponse imageResponse) {
        onImageUploaded(imageResponse);
    }

    @Override
    public void failure(NapiError error) {
        onImageError(error);
    }

    public void onImageUploaded(ImageResponse resp) {
        owner.playlist.setImageId(resp.id);
        owner.playlist.setImageVersion(resp.version);
        owner.continueSave();
    }

    public void onImageError(NapiError error) {
        // Failure skips the local copy and completeSave, so the baseline is not recaptured and
        // leaving still prompts to save.
        owner.activity.onSaveFinished();
        UiUtils.showToast(owner.activity, R.string.playlist_metadata_save_playlist_error);
    }
}
