/*
 * Continues the save after the server image delete whether it succeeds or fails; the image id and
 * version on the playlist were already set to null before the call.
 */
package com.zentevio.playlist.builder.metadata;

import com.zentevio.net.NetworkCallback;

class SaveRetryCallback implements NetworkCallback<Boolean> {

    final SaveCallback owner;

    SaveRetryCallback(SaveCallback saveCallback) {
        owner = saveCallback;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        onSaveSucceeded(aBoolean);
    }

    public void onSaveSucceeded(Boolean success) {
        owner.continueSave();
    }

    @Override
    public void onError(Exception exception) {
        owner.continueSave(); // continue anyway
    }
}
