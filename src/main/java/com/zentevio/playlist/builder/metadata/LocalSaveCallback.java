/*
 * Finishes the save after the local database write whether it worked or failed, so a local failure
 * never blocks the result of the server update.
 */
package com.zentevio.playlist.builder.metadata;

import com.zentevio.net.NetworkCallback;

class LocalSaveCallback implements NetworkCallback<Boolean> {

    final SaveCallback owner;

    LocalSaveCallback(SaveCallback saveCallback) {
        owner = saveCallback;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        onLocalSaveSucceeded(aBoolean);
    }

    public void onLocalSaveSucceeded(Boolean success) {
        owner.completeSave();
    }

    @Override
    public void onError(Exception exception) {
        owner.completeSave(); // continue anyway
    }
}
