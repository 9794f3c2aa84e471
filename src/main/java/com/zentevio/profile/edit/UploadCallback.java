/*
 * Finishes the image step of a save: it uploads the bitmap decoded from the pending file through
 * the activity's profile service and then has the activity reload the profile. A null bitmap or a
 * failed upload ends in the activity's save error.
 */
package com.zentevio.profile.edit;

import android.graphics.Bitmap;

class UploadCallback implements EditProfileActivity.BitmapCallback {

    final EditProfileActivity activity;

    UploadCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bmp) {
        if (bmp == null) {
            activity.showSaveError();
        } else {
            activity.addDisposable(
                    activity.profileService.uploadProfileImage(
                            bmp)
                            .subscribe(this::onImageUploaded,
                                    this::onUploadError
                            )
            );
        }
    }

    private void onImageUploaded() {
        activity.saveProfile();
    }

    private void onUploadError(Throwable t) {
        activity.showSaveError();
    }
}
